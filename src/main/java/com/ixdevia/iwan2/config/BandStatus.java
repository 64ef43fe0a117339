package com.ixdevia.iwan2.config;

/**
 * The util BandStatus under the name the settings screen imports.
 */
public class BandStatus extends com.ixdevia.iwan2.util.BandStatus {
}
