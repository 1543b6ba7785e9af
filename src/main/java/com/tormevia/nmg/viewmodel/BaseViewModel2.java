/*
 * An abstract class with no fields or methods.
 */
package com.tormevia.nmg.viewmodel;

public abstract class BaseViewModel2 {
}
