package com.ixnelia.hdhk.hairdressing.model.message;

/**
 * The message header: 2-byte marker, head size, client type, message type and body length.
 */
public class MsgHead {
    /**
     * The Constant HEAD_SIZE.
     */
    public static final int HEAD_SIZE = 8;

    /**
     * The psz cmp.
     */
    public String pszCmp;

    /**
     * The uc head size.
     */
    public byte ucHeadSize;

    /**
     * The client type.
     */
    public byte ucClientType;

    /**
     * The us msg type.
     */
    public short usMsgType;

    /**
     * The us body len.
     */
    private short usBodyLen;

    /**
     * Instantiates a new head struct.
     *
     * @param usMsgType the us msg type
     */
    MsgHead(short usMsgType) {
        // The constructor is package-private, so headers are only created inside this package.
        init(usMsgType);
    }

    /**
     * Initializes the header fields.
     *
     * @param usMsgType the us msg type
     */
    private void init(short usMsgType) {
        pszCmp = "HS";
        // The int constant 8 fits a byte. It counts only the header: 2 marker + 1 size + 1 client
        // type + 2 type + 2 body length = 8.
        ucHeadSize = MsgHead.HEAD_SIZE;
        ucClientType = 0;

        this.usMsgType = usMsgType;
        // The body length stays 0 until setBodyLen is called.
        this.usBodyLen = 0;
    }

    /**
     * Gets the msg type.
     *
     * @return the msg type
     */
    public short getMsgType() {
        return usMsgType;
    }

    /**
     * Gets the body len.
     *
     * @return the body len
     */
    public short getBodyLen() {
        return usBodyLen;
    }

    /**
     * Sets the body len.
     *
     * @param usBodyLen the new body len
     */
    public void setBodyLen(short usBodyLen) {
        // This is a signed short, so the largest length it can hold is 32767.
        this.usBodyLen = usBodyLen;
    }

}
