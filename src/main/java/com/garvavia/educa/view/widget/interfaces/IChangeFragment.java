/*
 * Contract for switching between fragments by an integer index.
 */
package com.garvavia.educa.view.widget.interfaces;

public interface IChangeFragment {

	/**
	 * 在Fragment间切换
	 * @param currentIndex
	 */
	public void changeFragment(int currentIndex);
	
}
