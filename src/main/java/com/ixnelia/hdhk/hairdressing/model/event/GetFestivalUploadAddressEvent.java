/*
 * Holds a state, a URL and a file name as Strings in an IEvent. The class declares getters only,
 * so none of the three can be set through its public members.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetFestivalUploadAddressEvent implements IEvent {
    /**
     * @类包描述：获取节日上传地址（Get）
     */
    private static final long serialVersionUID = 1L;
    private String State;
    private String Url;
    private String FileName;

    public String getState() {
        return State;
    }


    public String getUrl() {
        return Url;
    }


    public String getFileName() {
        return FileName;
    }


}
