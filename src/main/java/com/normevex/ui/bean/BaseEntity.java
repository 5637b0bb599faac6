/*
 * Empty serializable base type that the other bean classes extend.
 */
package com.normevex.ui.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
