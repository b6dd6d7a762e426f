/*
 * Turns a numeric result code into a fixed Chinese message and raises it as an ApiException that
 * carries both the code and the message.
 */
package com.welvidex.api;

public class CommonError extends ApiException {
    public CommonError(int errorCode) {
        super(errorCode, messageFor(errorCode));
    }

    /**
     * Codes are matched exactly. Any code without a case, positive codes included, gets the
     * default text, so this method never returns null.
     */
    public static String messageFor(int errCode) {
        switch (errCode) {


            case 0:
                return "成功";
            case -1:
                return "失败";
            case -2:
                return "没有注册";
            case -3:
                return "缺少参数";
            case -4:
                return "未找到该用户信息";
            case -5:
                return "没有传入对象";
            case -6:
                return "保存消息失败";
            case -7:
                return "更新用户未读消息失败";
            case -8:
                return "没有找到该药店";
            case -9:
                return "获取AppService Url地址失败";
            case -10:
                return "方法执行失败";
            case -999:
                return "系统错误";
            default:
                return "其他错误";
        }
    }

}
