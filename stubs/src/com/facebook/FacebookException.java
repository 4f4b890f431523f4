/*
 * Stand-in for the Facebook SDK's FacebookException (com.facebook.FacebookException), which is
 * not available here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
