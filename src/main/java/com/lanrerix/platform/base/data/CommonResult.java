/*
 * Holds the common fields of a request's reply: return code, message, time and progress.
 */
package com.lanrerix.platform.base.data;

import com.lanrerix.platform.base.ProgressInfo;

/**
 * 请求的返回结果数据
 */
public class CommonResult extends BaseItem {

    private static final long serialVersionUID = 157361925512712103L;

    public int retcode = 0;
    public String msg;
    public String datetime;
    public ProgressInfo progress;

    /**
     * 返回的结果消息是否为OK状态
     */
    public boolean isSuccess() {
        // A null msg gives false. The comparison ignores case, so "ok" or "Ok" also count as
        // success; retcode is not consulted.
        return msg == null ? false : "OK".equals(msg.toUpperCase());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("retCode=").append(retcode).append(" msg=").append(msg).append(" datetime=").append(datetime)
                .append(" progress=[").append(progress == null ? null : progress.toString()).append("]");
        return sb.toString();
    }

}
