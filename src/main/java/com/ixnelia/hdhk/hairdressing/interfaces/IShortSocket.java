package com.ixnelia.hdhk.hairdressing.interfaces;

/**
 * 短链接回调接口
 *
 * @ClassName:IShortSocket
 */
public interface IShortSocket {

    /**
     * 连接失败
     */
    void connectError();

    /**
     * 获取数据失败
     */
    void getDataError();

    /**
     * 获取到数据
     *
     * @param data 数据内容
     */
    void getData(String data);

}
