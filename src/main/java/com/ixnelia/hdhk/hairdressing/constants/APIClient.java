package com.ixnelia.hdhk.hairdressing.constants;

/**
 * 接口
 * 
 */
public class APIClient
{

}
