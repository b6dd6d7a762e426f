/*
 * Maps the consultation service's result codes to Chinese messages and wraps them in an
 * ApiException. TxtConsultClient throws this whenever a response's resultCode is not zero. Codes
 * 0, -1, -2, -3 and -999 mean the same as in CommonError, but from -4 on the meanings differ. The
 * same number therefore reads differently depending on which class builds the message.
 */
package com.welvidex.api;

public class ConsultError extends ApiException {
    /**
     * The message comes from the code alone, through messageFor, so a caller cannot supply its own
     * text.
     */
    public ConsultError(int errorCode) {
        super(errorCode, messageFor(errorCode));
    }

    /**
     * Codes are matched exactly, and the gaps fall to the default text: -15, -17, -32 to -34, -44
     * to -49, -54 to -100, and everything else not listed, positive codes included. Code -7 is
     * also the one TxtConsultClient treats as a session that needs the expiry listener.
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
                return "校验码错误";
            case -5:
                return "验证码时间超时";
            case -6:
                return "用户名或密码错误";
            case -7:
                return "没有登录";
            case -8:
                return "没有查到信息";
            case -9:
                return "手机号已经注册";
            case -10:
                return "该手机不能重复注册";
            case -11:
                return "验证码发送太频繁";
            case -12:
                return "验证码发送太频繁，60秒后再尝试发送";
            case -13:
                return "当前订单不能取消";
            case -14:
                return "确认订单失败";
            // There is no case for -15, so that code gets the default message.
            case -16:
                return "验证码一小时内重发次数超过3次";
            case -18:
                return "用户已被绑定";
            case -19:
                return "该用户未注册";
            case -20:
                return "订单状态已改变，请刷新";
            case -21:
                return "该账户已被禁用";
            case -22:
                return "您还没有登录，请登录使用...";
            case -23:
                return "活动结束";
            case -24:
                return "药店已被禁用";
            case -25:
                return "订单金额不能小于等于0";
            case -26:
                return "订单中一件或多件商品已下架";
            case -27:
                return "不能将自己添加为好友";
            case -28:
                return "好友已被添加";
            case -29:
                return "设备已注册";
            case -30:
                return "合约失效";
            case -31:
                return "用户有该医生合约";
            case -35:
                return "合约在有效期不能删除";
            case -36:
                return "测量数据无效";
            case -37:
                return "处方药不能购买";
            case -38:
                return "添加病例重复";
            case -39:
                return "已被关注";
            case -40:
                return "已被取消关注";
            case -41:
                return "该笔业务已评价";
            case -42:
                return "不支持配送";
            case -43:
                return "该用户不是今天注册";
            case -50:
                return "您还有未完成的咨询服务";
            case -51:
                return "您还没有购买咨询服务";
            case -52:
                return "您已经对该业务进行过评论了";
            case -53:
                return "当前业务还没有结束";
            case -101:
                return "图文咨询业务已结束";
            case -999:
                return "系统错误";
            default:
                return "其他错误";
        }
    }

}
