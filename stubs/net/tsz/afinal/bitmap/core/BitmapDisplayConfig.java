/*
 * Small working replacement of afinal's display settings (not the real library): carries none.
 */
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {
}
