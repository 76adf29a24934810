package com.afollestad.materialdialogs;

/**
 * Stand-in for the material-dialogs choice callback: hands the chosen index on like c_2.
 */
public class d_2 extends c_2 {

	public d_2(b_2 builder) {
		super(builder);
	}
}
