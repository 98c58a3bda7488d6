package org.CyveDor;

public interface IASMDocTags
{
	/**
	 * Marker written before each tag name in a comment.
	 */
	public static final String PREFIX	= "@";
	
	/**
	 * Tag names without the prefix; all but LOCATION have a help row in coAllTags.
	 */
	public static final String LOCATION 	= "location";
	public static final String ASSUMPTIONS 	= "assumptions";
	public static final String AUTHOR 		= "author";
	public static final String BITDEFS 		= "bitdefs";
	public static final String CONST 		= "const";
	public static final String DATE 		= "date";
	public static final String DESCRIPTION 	= "description";
	public static final String MACRO 		= "macro";
	public static final String NOTES 		= "notes";
	public static final String PARAM 		= "param";
	public static final String PROCEDURE 	= "procedure";
	public static final String PROTOTYPE 	= "prototype";
	public static final String PSEUDOCODE 	= "pseudocode";
	/**
	 * The reference tag is written as "ref", not "reference".
	 */
	public static final String REFERENCE 	= "ref";
	public static final String RETURNS 		= "returns";
	public static final String TABLE 		= "table";
	public static final String VAR 			= "var";
	
	/**
	 * Each of these tags except LOCATION has a coAllTags row whose help text is marked (ENTITY).
	 */
	public static final String[] coEntities = { LOCATION, PROCEDURE, MACRO, CONST, REFERENCE, TABLE, VAR };
	
	/**
	 * Each row is a {tag name, HTML description} pair, ordered alphabetically by tag name. The
	 * examples inside the pre/code blocks use \r\n line ends and show how the tags are laid out in
	 * a comment block.
	 */
	public static final String[][] coAllTags = 
	{ 
		{ ASSUMPTIONS, "Notes on any assumptions made on the entity." },
		{ AUTHOR, "The creator of the entity." },
		{ BITDEFS, "Shows the description of each bit of the preceding variable." },
		{ CONST, "The name of the constant. <b>(ENTITY)</b>" +
			"<pre><code>Example: \r\n" +
			"/*!\r\n " +
			"* @const thisIsAConst\r\n " +
			"* @description I don't know what this is.\r\n " +
			"* @size 8 bytes\r\n " +
			"!*/\r\n" +
			" thisIsAConst: \t\tdb\t8\r\n" +
			"</code></pre>" },
		{ DATE, "The date that the entity or the version thereof was created." },
		{ DESCRIPTION, "Concise information about the entity concerned." },
		{ MACRO, "The name of the macro routine. <b>(ENTITY)</b>" +
			"<pre><code>Example: \r\n" +
			"/*!\r\n " +
			"* @macro NOTHING_MACRO\r\n " +
			"* @description I don't know what this is.\r\n " +
			"* @prototype int NOTHING_MACRO(int x)\r\n " +
			"* @param int x\r\n " +
			"* @returns int\r\n " +
			"!*/\r\n" +
			"</code></pre>" },
		{ NOTES, "Further details of the entity being described." },
		{ PARAM, "Routine parameter." },
		{ PROCEDURE, "The name of the routine. <b>(ENTITY)</b>" +
			"<pre><code>Example: \r\n" +
			"/*!\r\n " +
			"* @procedure nothing\r\n " +
			"* @description I don't know what this is.\r\n " +
			"* @prototype int nothing(int x)\r\n " +
			"* @param int x\r\n " +
			"* @returns int\r\n " +
			"!*/\r\n" +
			"</code></pre>" },
		{ PROTOTYPE, "A C-style function prototype of the routine." },
		{ PSEUDOCODE, "A C-style representation of the algorithm represented by the code." +
			"<br><pre><code>Example: \r\n" +
			"/*!\r\n " +
			"* @pseudocode\r\n" +
			" \r\n" +
			" int nothing()\r\n" +
			" {\r\n" +
			"   int i = 0;\r\n" +
			"   \r\n" +
			"   return i;\r\n" +
			" }\r\n" +
			" \r\n" +
			" * \r\n" +
			" */</code></pre>"},
		{ REFERENCE, "A symbol that indicates a compile-time reference. <b>(ENTITY)</b>" },
		{ RETURNS, "Return value" },
		{ TABLE, "The name of the table. <b>(ENTITY)</b>" +
			"<pre><code>Example: \r\n" +
			"/*!\r\n " +
			"* @table hwVector\r\n " +
			"* @description The Interrupt Vector Table.\r\n " +
			"* @size 256 bytes\r\n " +
			"!*/\r\n" +
			"</code></pre>" },
		{ VAR, "The name of the variable. <b>(ENTITY)</b>" +
			"<pre><code>Example: \r\n" +
			"/*!\r\n " +
			"* @var thisIsAVar\r\n " +
			"* @description I don't know what this is.\r\n " +
			"* @size 4 bytes\r\n " +
			"!*/\r\n" +
			" thisIsAVar: \t\tds\t8\r\n" +
			"</code></pre>" }
	};
}
