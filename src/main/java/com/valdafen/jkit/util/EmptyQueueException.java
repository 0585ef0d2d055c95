/*
 * Unchecked exception type with no members beyond those of RuntimeException.
 */
package com.valdafen.jkit.util;

public class EmptyQueueException extends RuntimeException {
}
