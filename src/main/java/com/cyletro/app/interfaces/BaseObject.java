/*
 * Empty marker type for parsed results passed through IRequestDone.
 */
package com.cyletro.app.interfaces;

public interface BaseObject {
}
