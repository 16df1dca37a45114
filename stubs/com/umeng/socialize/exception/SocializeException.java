// Stand-in for the Umeng social SDK (not served by any registry): an error of a social call.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
