// Plain stand-in for JD's Kepler SDK (JD's trade service, not rebuilt): extra parameters of a page.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
