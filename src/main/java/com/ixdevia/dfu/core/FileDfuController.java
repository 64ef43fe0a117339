package com.ixdevia.dfu.core;

import com.ixdevia.iwan2.common.server.dfu.DfuController;

import java.io.File;

/**
 * The DfuController of a BaseDfuService: it sends the file of the start intent, and its result
 * ends the service.
 */
class FileDfuController extends DfuController {

	final BaseDfuService service;
	final File file;

	FileDfuController(BaseDfuService service, File file) {
		super(service);
		this.service = service;
		this.file = file;
	}

	/**
	 * Null when the file is absent, as for the controller's own file.
	 */
	@Override
	public File getFirmwareFile() {
		return file.exists() ? file : null;
	}

	@Override
	public void fail(String msg, boolean upgrading) {
		super.fail(msg, upgrading);
		service.finish();
	}

	@Override
	public void complete() {
		super.complete();
		service.finish();
	}
}
