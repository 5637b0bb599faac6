/*
 * Empty class in the http package; it declares no members.
 */
package com.normevex.net.http;

public class test {
}
