/*
 * Gives access to a ToolbarWithBackViewModel; that view model implements it by returning itself.
 */
package com.tormevia.nmg.viewmodel;

public interface ToolbarViewModelOwner {
    ToolbarWithBackViewModel getViewModel();
}
