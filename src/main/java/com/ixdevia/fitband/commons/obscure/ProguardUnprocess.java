/*
 * Empty marker interface: it declares no members, so implementing it adds no behaviour.
 */
package com.ixdevia.fitband.commons.obscure;

public interface ProguardUnprocess {

}
