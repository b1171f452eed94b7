/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dalrotec.cide.plugin.util.utils;

public class HttpClientHelper {
}
