/*!
 * @author  Apps team
 * @description The main menu.
 !*/

/*!
 * @var menuIndex
 * @description Index of the selected entry.
 !*/
menuIndex:	ds	1

/*!
 * @procedure menuShow
 * @description Draws the menu.
 * @param r0 screen line
 * @returns nothing
 !*/
menuShow:
	ret
