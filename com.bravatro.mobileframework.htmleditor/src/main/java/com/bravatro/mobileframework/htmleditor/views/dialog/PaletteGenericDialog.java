package com.bravatro.mobileframework.htmleditor.views.dialog;

/**
 *		Jquery mobile Widget 생성을 위한 GenericUI 인터페이스
 */
public interface PaletteGenericDialog {

	/**
	 *			Dialog open
	 *				-. create dialog
	 *				-. return create
	 *
	 *			@return 	create dialog
	 */
	public int open();

	/**
	 *		Dialog 이벤트에 따른 jquery Mobile  Source(HTML format) 생성
	 *
	 *			@return		jquery html source
	 */
	public String makejQuerySrc();

}
