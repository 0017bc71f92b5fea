// Stand-in for ButterKnife's @BindView (com.jakewharton:butterknife): the committed *_ViewBinding classes do the binding.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike ButterKnife's, value here has a default, so uses may omit it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    // the shrunk sources lost the value of many uses
    int value() default -1;
}
