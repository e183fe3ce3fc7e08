package com.pelvivik.zelante.utils;

import java.math.BigDecimal;

/**
 * Division that keeps the fraction, used for sizes such as a width over an aspect ratio.
 */
public class DoubleUtils {

	private static final int DEF_DIV_SCALE = 10;

	public static double div(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
