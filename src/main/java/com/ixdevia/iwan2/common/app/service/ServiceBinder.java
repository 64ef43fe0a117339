/*
 * Binder that hands a bound client the BandService it was given at construction, through
 * getService.
 */
package com.ixdevia.iwan2.common.app.service;

import android.os.Binder;

/**
 * 服务绑定
 */
public class ServiceBinder extends Binder {
    final BandService service;

    public ServiceBinder(BandService service) {
        this.service = service;
    }

    public BandService getService() {
        return service;
    }
}
