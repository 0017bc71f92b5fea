/*
 * Turns a CSS size string or calc() expression into a number. Plain values with no operator go
 * straight to DimenParser; otherwise evaluateParentheses repeatedly replaces the innermost
 * parenthesised group with its value, and evaluateArithmetic reduces the flat result,
 * multiplication and division before addition and subtraction, left to right. Each operand keeps
 * its unit and is converted by DimenParser.parseDimenFloat. evaluateToPx scales an expression's
 * result by the display density and truncates it to int, while evaluate returns it unscaled. The
 * static valid flag is reset by each evaluateParentheses call and read by both public methods
 * afterwards, so it is state shared by every caller.
 */
package com.minebex.android.hbautumn.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.LinkedList;

/** 静态工具类，用于解析和计算 CSS calc() 表达式或单位字符串，返回像素值。 */
public  final class ExpressionEvaluator {
    /** 标记当前解析过程中表达式是否合法。 */
    private static boolean valid = true;

    /**
     * 将带单位的尺寸字符串或 calc 表达式解析并转换为像素整数值。
     * @param context Android 上下文，用于获取屏幕密度等信息
     * @param expression 待解析的表达式，支持带单位的值及 calc()
     * @return 计算结果（像素值，整数）
     */
    public static int evaluateToPx(Context context, String expression) {
        // Only the text between the first "(" and the last ")" is kept, so "calc(100% - 10px)"
        // becomes "100% - 10px".
        if (expression.startsWith("calc")) {
            expression = expression.substring(expression.indexOf("(") + 1, expression.lastIndexOf(")")).trim();
        }

        // Without an operator the value is a single dimension; note that a hyphen after the first
        // character also counts as an operator.
        if (!expression.contains("+") && expression.indexOf('-', 1) < 0 && !expression.contains("*") && !expression.contains("/")) {
            return DimenParser.parseDimen(context, expression);
        }
        // If evaluation throws, the exception is logged and the result stays 0.
        double result = 0.0d;
        try {
            result = evaluateParentheses(context,expression);
        }catch (NumberFormatException e) {
            System.out.println("公式格式有误，请检查:" + expression);
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (!valid) {
            System.out.println("公式格式有误，请检查:" + expression);
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // The density is applied only on this path: a result of 10 at density 2.75 gives 27.5,
        // which the cast truncates to 27.
        int value = (int) (result * density);

        return value;
    }

    /**
     * 将带单位的尺寸字符串或 calc 表达式解析为 double 值。
     * @param context Android 上下文，用于获取屏幕密度等信息
     * @param expression 待解析的表达式，支持带单位的值及 calc()
     * @return 计算结果（double 值）
     */
    public static double evaluate(Context context, String expression) {
        if (expression.startsWith("calc")) {
            expression = expression.substring(expression.indexOf("(") + 1, expression.lastIndexOf(")")).trim();
        }

        // Unlike evaluateToPx, any hyphen here takes the arithmetic path, so "-5px" is evaluated
        // as an expression; evaluateArithmetic keeps a leading sign with its number and reads the
        // same operand "-5px".
        if (!expression.contains("+") && !expression.contains("-") && !expression.contains("*") && !expression.contains("/")) {
            return DimenParser.parseDimenFloat(context,expression);
        }
        double result = 0.0d;
        try {
            result = evaluateParentheses(context,expression);
        }catch (NumberFormatException e) {
            System.out.println("公式格式有误，请检查:" + expression);
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (!valid) {
            System.out.println("公式格式有误，请检查:" + expression);
        }

        return result;
    }

    /**
     * 循环处理包含括号的表达式，每次先计算最先闭合的一对括号。
     * @param context Android 上下文，用于单位转换
     * @param expr 带括号的表达式字符串
     * @return 计算结果
     */
    private static double evaluateParentheses(Context context, String expr) {
        LinkedList<Integer> list = new LinkedList<>();
        valid = true;
        // Each pass scans from the left, remembering "(" positions; at the first ")" the most
        // recent "(" is its partner, so the innermost group is evaluated and spliced back as text.
        // For "(1+2)*3" the first pass yields "3.0*3", which has no parentheses left and goes to
        // evaluateArithmetic for 9.0.
        while (valid && ((expr.indexOf((int) '(')) >= 0 || (expr.indexOf((int) ')')) >= 0)) { //当发现左右括号时
            char[] chars = expr.toCharArray();
            int i = 0;
            for (char ch:chars) {
                if (ch == '(') {
                    list.add(i);//记下'('位置
                } else if (ch == ')') { //当有右括号时，将其内部的表达式转为数字。
                    if (list.size() > 0) {
                        String strS = expr.substring(0, list.getLast());//左边的部分
                        String strE = expr.substring(i + 1); //右边部分
                        expr = strS + evaluateArithmetic(context, expr.substring(list.getLast() + 1, i)) + strE;
                        list.clear();
                        break;
                    } else {
                        System.out.println("有未关闭的右括号！");
                        // A ")" with no open "(" clears valid, which ends the loop and makes the
                        // method return 0.
                        valid = false;
                    }
                }
                i++;
            }
            if (list.size() > 0) {
                System.out.println("有未关闭的左括号！");
                // An unmatched "(" stops the loop without clearing valid, so the text is passed on
                // to evaluateArithmetic as it stands.
                break;
            }
        }
        if (!valid) {
            //表达式有误时返回0
            return 0;
        }
        return evaluateArithmetic(context, expr);
    }

    /**
     * 计算无括号的四则运算表达式，按优先级（乘除优先于加减）依次计算。
     * @param context Android 上下文，用于单位转换
     * @param expr 待计算的无括号表达式
     * @return 计算结果
     */
    private static double evaluateArithmetic(Context context, String expr) {
        String strTemp = "";
        boolean bFuHao = false;
        int k = 0;
        ArrayList<Double> list = new ArrayList<>();
        ArrayList<String> signs = new ArrayList<>();
        char[] chars = expr.toCharArray();
        int i = 0;
        for (char chr:chars) {
            i += 1;
            //判断是不是加减乘除符号，必须前面一个字符不是符号
            if ((chr == '+' || chr == '-' || chr == '*' || chr == '/') && bFuHao) {
                strTemp = expr.substring(k, i -1).trim();
                list.add(new Double(DimenParser.parseDimenFloat(context, strTemp)));
                signs.add(String.valueOf(chr));
                bFuHao = false;
                k = i;
            } else {
                bFuHao = true;
            }
        }
        //把最后一部分的数字添加到数字列表中
        strTemp = expr.substring(k).trim();
        list.add(new Double(DimenParser.parseDimenFloat(context, strTemp)));
        int j = 0;
        //首先计算乘除，数组从左往右
        for (j = 0; j <= signs.size() - 1; j ++) {
            String sign = signs.get(j);
            switch (sign.charAt(0)) {
                case '*':
                    list.add(j, list.get(j) * list.get(j + 1));
                    list.remove(j + 1);//移掉原被乘数
                    list.remove(j + 1);//移掉乘数
                    signs.remove(j);
                    j --;
                    break;
                case '/':
                    // Double division does not throw on a zero divisor; the result is infinity or
                    // NaN.
                    list.add(j, (double)list.get(j) / list.get(j + 1));
                    list.remove(j + 1);//移掉原被除数
                    list.remove(j + 1);//移掉除数
                    signs.remove(j);
                    j --;
                    break;
            }
        }
        //然后计算加减。
        for (j = 0; j <= signs.size() - 1; j ++) {
            String sign = signs.get(j);
            switch (sign.charAt(0)) {
                case '+': {
                    list.add(j, list.get(j) + list.get(j + 1));
                    list.remove(j + 1);//移掉原被加数
                    list.remove(j + 1);//移掉后一个加数
                    signs.remove(j);
                    j --;
                }
                break;
                case '-': {
                    // Because j steps back after each reduction, subtraction is left-associative:
                    // "8-3-2" gives 3, not 7.
                    list.add(j, list.get(j) - list.get(j + 1));
                    list.remove(j + 1);//移掉原被减数
                    list.remove(j + 1);//移掉减数
                    signs.remove(j);
                    j --;
                }
                break;
            }
        }
        // One operand is always added after the scan and each reduction removes one operand per
        // sign, so exactly one value remains here.
        return !list.isEmpty() ? list.get(0):0;
    }

}
