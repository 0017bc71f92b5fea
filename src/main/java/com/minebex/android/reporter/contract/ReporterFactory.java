/*
 * Creates the four parts an EventReporter obtains once in its constructor.
 */
package com.minebex.android.reporter.contract;

/**
 * 埋点工厂
 */
public interface ReporterFactory {

    Serializer createSerializer();

    CollectorBuffer createCollector();

    ObjectBuffer createBuffer();

    ReporterConfig createConfig();
}
