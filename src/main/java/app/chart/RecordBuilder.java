/*
 * Builds a record of type 479 whose data holds a style attribute byte and six strings taken from a
 * Spec.
 */
package app.chart;

class RecordBuilder extends RecordBase 
{
	RecordBuilder() 
    {
        recordType = 479;
    }

	/**
	 * Reads the six strings as getText(true or false, index) for index 2, 0 and 1; all must be
	 * non-null, since their lengths are used.
	 */
	void buildData(Spec numberSpec) 
    {
        String numberFontName = numberSpec.getText(true, 2);
        String textFontName = numberSpec.getText(false, 2);                
        String labelFontName = numberSpec.getText(true, 0); 
        String labelFontBody = numberSpec.getText(false, 0);                

        String xFontName = numberSpec.getText(true, 1); 
        String yFontName = numberSpec.getText(false, 1);                
        
        // 26 bytes are the two leading bytes plus four for each of the six strings, besides two
        // bytes per character; e.g. only a two-character x name gives 30.
        data = new byte[26+ numberFontName.length() * 2+ textFontName.length() * 2 
    	+ labelFontName.length() * 2+ labelFontBody.length() * 2
   		+ xFontName.length() * 2+ yFontName.length() * 2
        ];
        // When all six strings are empty the array stays all zeros, with not even the attribute
        // byte set.
        if (!(numberFontName.length() > 0 || textFontName.length() > 0 
         || (labelFontName.length() > 0 || labelFontBody.length() > 0 
     	 || (xFontName.length() > 0 || yFontName.length() > 0))))return;
        // Bit 1 is bold, 2 italic, 4 underline and 8 strikethrough.
        byte attributes = 0;
        if (numberSpec.isBold()) attributes |= 1;
        if (numberSpec.isItalic()) attributes |= 2;
        if (numberSpec.isUnderline()) attributes |= 4;
        if (numberSpec.isStrike()) attributes |= 8;
        data[0]=attributes;
        byte terminator[] = new byte[]{-1, -1, -1, -1};
        // Strings start at offset 2, leaving byte 1 as zero.
        int next = 2;
        // Each writeString returns the offset after what it wrote, and an empty string writes the
        // four 0xFF bytes instead.
        if (xFontName.length() > 0)
        {
        	next = CryptoHelper.writeString(data, next, xFontName);
        }
        else 
        {
        	System.arraycopy(terminator, 0, data, next, terminator.length);
        	next += terminator.length;
        }
        if (yFontName.length() > 0)
        {
        	next = CryptoHelper.writeString(data, next, yFontName);
        }
        else 
        {
        	System.arraycopy(terminator, 0, data, next, terminator.length);
            next += terminator.length;
        }
        if (labelFontName.length() > 0)
        {
        	next = CryptoHelper.writeString(data, next, labelFontName);
        }
        else 
        {
        	System.arraycopy(terminator, 0, data, next, terminator.length);
            next += terminator.length;
        }
        if (labelFontBody.length() > 0)
        {
        	next = CryptoHelper.writeString(data, next, labelFontBody);
        }
        else 
        {
        	System.arraycopy(terminator, 0, data, next, terminator.length);
            next += terminator.length;
        }
        if (numberFontName.length() > 0)
        {
        	next = CryptoHelper.writeString(data, next, numberFontName);
        }
        else 
        {
        	System.arraycopy(terminator, 0, data, next, terminator.length);
            next += terminator.length;
        }
        
        // The last string is written in the same way, and its end offset is not needed.
        if (textFontName.length() > 0)
        {
        	CryptoHelper.writeString(data, next, textFontName);
        }
        else 
        {
        	System.arraycopy(terminator, 0, data, next, terminator.length);
        }
    }
}
