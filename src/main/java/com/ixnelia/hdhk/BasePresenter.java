/*
 * Holds no state. MainPresenter extends it and inherits only the empty no-argument constructor.
 */
package com.ixnelia.hdhk;

//基类Presenter，无具体功能

public class BasePresenter {
    
	public BasePresenter() {
        
    }
    
}
