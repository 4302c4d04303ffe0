/*
 * Holds a state, a URL and a file name, all plain Strings, as an IEvent. They are read through
 * getters, and none is set in this class.
 */
package com.ixnelia.hdhk.hairdressing.model.event;

import com.ixnelia.hdhk.IEvent;

public class GetDynamicUploadAddressEvent implements IEvent {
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
