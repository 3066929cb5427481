package util;

import java.awt.Font;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import model.fields.Coordinates;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.Offset;
import model.vector.RetrieveVector;

/**
 * Static helpers that read values out of a Vector of Field objects and turn them into display
 * strings, and that build Aladin and VOSpec requests from observation lists. Missing values
 * usually give NOT_FOUND_TOKEN or another fixed placeholder.
 */
public class FieldTools extends AbstractFieldTools {

  public final static String NOT_FOUND_TOKEN=       "????";
  /**
   * The trailing spaces are part of the value.
   */
  public final static String NOT_APPLICABLE =       "Not applicable                 ";
  public final static String NO_WAVELENGTHS =       "Wavelengths not recorded";
  public final static String WAVELENGTH_DARK=       "Dark configuration";
  public final static String UNRECOGNISED_APPERTURE_ERROR="An observation has been encountered which has an assosiated pointing record identifying an unrecognised apperture.";

    protected static Font proprietaryDateFont=null;

    /**
     * Server properties, fetched on first use and kept for the life of the class.
     */
    protected static String aioURL = null;
    static String aladinLocation = null;
    static String aioLocationEncoded = null;

    /**
     * The constants below are percent-encoded pieces of the Aladin script parameter.
     */
    public static final String URL_SCRIPT = "&script=";
    public static final String GET_LOCAL = "get%20Local";
    public static final String ALADIN_SYNC = "sync";
    public static final String GET_VISIER = "get%20VizieR%28IX%2f10A%29%3b";
    public static final String OPEN_PARENTHESIS = "%28";
    public static final String CLOSE_PARENTHESIS = "%29";
    public static final String EQUALS = "%3D";
    public static final String AMPHERSAND = "%26";
    public static final String COMMA = "%2C";
    public static final String DOT = "%3B";
    public static final String SPACE = "%20";
    public static final String BACK_SLASH = "%2F";
    public static final String QUESTION_MARK = "%3F";
    public static final String SEMICOLON = "%3B";

    /**
     * <p>Builds a Vector of Field objects from a String.
     *    The String should be of comma seperated string pairs, separated by a dot in the form :
     *
     *     table1.column1, table1.column2, table2.column3 ...
     * </p>
     *
     * @param  fieldString The String containing the pairs of values in the form: table.column.
     *
     * @return      The Vector of Field objects.
     */
    public static Vector buildFieldList(String fieldString){
        // Entries are split on commas, tabs and line breaks only. Spaces are not stripped, so
        // "A.B, C.D" gives a table named " C". Each entry needs a dot or nextToken throws
        // NoSuchElementException, and parts after a second dot are ignored.
        // "OBS_TABLE.RA_FIELD,OBS_TABLE.DEC_FIELD" gives two Fields.
        Vector fieldList= new Vector();

        StringTokenizer fieldListTokenizer= new StringTokenizer(fieldString,",\t\n\r");

        StringTokenizer fieldNameTokenizer= null;
        while (fieldListTokenizer.hasMoreTokens()){
            fieldNameTokenizer= new StringTokenizer(fieldListTokenizer.nextToken(),".");
            String table= fieldNameTokenizer.nextToken();
            String column= fieldNameTokenizer.nextToken();
            fieldList.addElement(new Field(table,column));
        }
        return fieldList;
    }
    /**
     * Filled lazily by the reflective calls in generateSpectrumSetForVOSpec.
     */
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside an
     * expression.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * <p>Builds a RasterDimentions object from the fields specified in the Vector of Field objects If any field is missing <CODE>null</CODE> is returned.
     *</p>
     *@param fields The Vector of Field objects.
     *
     *@return The RasterDimentions object.
     */
    protected static RasterDimentions extractRasterDimentions(Vector fields){

        Field pointingModeField=findField("APH_TABLE","POINTING_MODE",fields);

        // Pointing observations have no raster, so null means either no raster or incomplete
        // raster fields.
        if ((pointingModeField==null) || (pointingModeField.getValue().equals("Pointing")) ){
            return null;
        }

        Field mField= new Field("APH_TABLE","RASTER_M_FIELD");

        Field nField= new Field("APH_TABLE","RASTER_N_FIELD");

        Field dmField= new Field("APH_TABLE","RASTER_DM_FIELD");

        Field dnField= new Field("APH_TABLE","RASTER_DN_FIELD");

        mField= findField(mField,fields);

        nField= findField(nField,fields);

        dmField= findField(dmField,fields);

        dnField= findField(dnField,fields);

        if ((mField==null) || (nField==null) || (dmField==null) || (dnField==null)){
            return null;
        }

        // Raster values must be Integer; any other type throws ClassCastException.
        int m= ((Integer)mField.getValue()).intValue();

        int n= ((Integer)nField.getValue()).intValue();

        int dm= ((Integer)dmField.getValue()).intValue();

        int dn= ((Integer)dnField.getValue()).intValue();

        return new RasterDimentions(m,n,dm,dn);

    }

   /**
    * <p>Determines if the specified <CODE>Field<CODE> object is present in the Vector of <CODE>Field</CODE> objects.
    * This method calls the <CODE>findField</CODE> method and returns <CODE>true</CODE> if that method returns a non-null
    * <CODE>Field</CODE> object reference.
    * </p>
    *
    * @param field The <CODE>Field</CODE> to look for.
    * @param fields The Vector of <CODE>Field</CODE> objects.
    *
    * @return <CODE>true</CODE> if the <CODE>Field</CODE> object is present otherwise <CODE>false</CODE>.
    */
    public static boolean fieldPresent(Field field, Vector fields){
        return findField(field,fields)!=null;
    }


    /**
     * Returns null when the field is absent and an empty string when it is present with a null
     * value, so callers can tell the two cases apart.
     */
    public static String fieldString(String table, String field, Vector fields){
        Field requiredField= findField(new Field(table,field),fields);
        if (requiredField==null){
            return null;
        }
        if (requiredField.getValue()==null){
            return "";
        }
        return requiredField.getValue().toString();
    }

    /**
     * True when any occurrence of the field has a value whose string form is 1.
     */
    public static boolean fieldTrue(String table, String field, Vector fields){
        return fieldValue( table,  field, "1", fields);
    }

    public static boolean fieldValue(String table, String field,String value, Vector fields){
        // Every field of that table and column is checked, not just the first. Matching uses the
        // string form of the value, so Integer 1 matches "1".
        int index=findFieldIndex(new Field(table,field),fields, 1);

        while (index>=0){
           Object fieldVal=((Field)fields.elementAt(index)).getValue();
           if ((fieldVal!=null) && fieldVal.toString().equals(value)){
                return true;
           }
           index=findFieldIndex(new Field(table,field),fields, index+1);
       }

       return false;

    }


    /**
     * <p>Searches for a <CODE>Field</CODE> object with the specified relation and field names.
     *       This method builds the field to look for and
     *                       then delegates to <CODE>findField(Field,Vector)</CODE>
     *</p>
     *
     * @param tableName The relation name.
     * @param columnName The field name.
     * @param fields The Vector of <CODE>Field</CODE> objects.
     *
     * @return The <CODE>Field</CODE> object corresponding to the specified relation and field names.
     */
    public static Field  findField(String tableName, String columnName, Vector fields){
        return findField(new Field(tableName,columnName),fields);
    }

    /**
     * <p>Searches for a <CODE>Field</CODE> object with the specified relation and field names.
     *       This method builds the field to look for and
     *                       then delegates to <CODE>findFieldIndex(Field,Vector,int)</CODE>
     *</p>
     *
     * @param tableName The relation name.
     * @param columnName The field name.
     * @param fields The Vector of <CODE>Field</CODE> objects.
     * @param start The index at which to start the search.
     *
     * @return The <CODE>Field</CODE> object corresponding to the specified relation and field names.
     */
    public static Field  findField(String tableName, String columnName, Vector fields,int start){
        int fieldIndex=findFieldIndex(new Field(tableName,columnName),fields,start);
         if (fieldIndex<0) {
             return null;
        }
        return (Field) fields.elementAt(fieldIndex);
    }

    /**
     * <p>Searches the Vector of <CODE>Field</CODE> objects for a specified <CODE>Field</CODE> object.
     *       </p>
     * @param field The <CODE>Field</CODE> object which is being looked for. If the value of the <CODE>Field</CODE>
     *               is <CODE>null</CODE>, then any <CODE>Field</CODE> object having the same table and field name as this object will be returned, otherwise the
     *               match must have the same table and field name and the same value. Checking is done with this object on the left hand side of the equals operator during the comparison.
     * @param fields Vector of <CODE>Field</CODE> object in which the search is to take place.
     * @return The found <CODE>Field</CODE> object or <CODE>null</CODE> is non-exists.
     */
    public static Field  findField(Field field, Vector fields){
        // The search starts at index 1 because element 0 holds the observation keys.
        int fieldIndex=findFieldIndex(field,fields,1);
        if (fieldIndex<0) {
            return null;
        }
        if (field.getValue()==null) {
            return (Field) fields.elementAt(fieldIndex);
        }
        Field foundField=(Field) fields.elementAt(fieldIndex);
        return field.equals(foundField)? foundField: null;
   }

    /**
     * <p>
     *  Searches the vector of <CODE>field</CODE> objects for a specified field object.
     * </p>
     *
     * @param field The <CODE>Field</CODE> object which is looked for. If the value of <CODE>field</CODE> is null then
     *                 the first instance of any field pair type in the vector is used.
     * @param fields The Vector of <CODE>Field</CODE> objects in which the search is to takeplace.
     * @param start The particular element in the vector to start the search at.
     *
     * @return The matching <CODE>Field</CODE> object or <CODE>null</CODE> if none exists.
     */
    public static Field  findField(Field field, Vector fields,int start){
	    int fieldIndex=findFieldIndex(field,fields,start);
	    if (fieldIndex<0) {
            return null;
        }
        if (field.getValue()!=null){
            Field foundField = (Field) fields.elementAt(fieldIndex);
            return field.equals(foundField)?field:null;
        }
        return (Field) fields.elementAt(fieldIndex);
    }

   /**
    * <p>
    * Searches for a <CODE>Field</CODE> object with a specific relation and column name.
    * This method actually finds the correct field value pair to search for and then
    * calls the <CODE>findFieldIndex<CODE> method.
    * </p>
    * @param tableName The relation name of the <CODE>Field</CODE> object to find.
    * @param columnName The column name of the <CODE>Field</CODE> object to find.
    * @param fields The Vector of Field objects to search into.
    * @param start The point at which to start the search in the Vector.
    *
    * @return The index of the found <CODE>Field</CODE> in the Vector of <CODE>field</CODE> objects or
    *                        <CODE>-1</CODE> if none exists.
    */
    public static int findFieldIndex(String tableName, String columnName, Vector fields, int start){
        return findFieldIndex(new Field(tableName,columnName),fields,start);
    }

    /**
     * <p>
     *  Searches for the <CODE>field</CODE> object starting with the object at the index specified in the start parameter.
     *  If the value of the <CODE>Field</CODE> object to find is null then the first match of the correct type is returned. Otherwise the equals
     *    method of the field objects is used to compare the values.
     * </p>
     *
     * @param field The <CODE>Field</CODE> object to find.
     * @param fields The Vector of <CODE>Field</CODE> objects to search in for the field.
     * @param start 	The index at which to start the search in the vector.
     *
     * @return The index of the found <CODE>Field</CODE> object in the Vector of <CODE>Field</CODE> objects,
     * also <CODE>-1</CODE> if none exists.
     */
    public static int findFieldIndex(Field field, Vector fields, int start){
        // Returns -1 for a null Vector or for a start at or beyond its size. A candidate must pass
        // isTypeOf against the probe. A probe with a null value then matches at once; otherwise
        // the probe must also equal the candidate.
        if (fields==null) {
            return -1;
        }
        for (int i=start;i<fields.size();i++){
            if (((Field)fields.elementAt(i)).isTypeOf(field)) {
                                      if (field.getValue()==null){
                        return i;
                      }
                      if( field.equals((Field)fields.elementAt(i))) {
                          return i;
                      }
                }
        }
        return -1;
    }


    /**
     * Unlike findFieldIndex, this compares the candidate's value as a string with value and skips
     * candidates whose value is null. The probe's own value is not used.
     */
    public static int findFieldValue(Field field, Vector fields, String value, int start){
        if (fields==null) {
            return -1;
        }
        for (int i=start;i<fields.size();i++){
            Field aField=(Field)fields.elementAt(i);
            if (aField.getValue()!=null){
                if (aField.isTypeOf(field)) {
                    if (aField.getValue().toString().equals(value)){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The input is in arcsec and the unit is chosen by size. Up to 999 the value is shown in
     * arcsec rounded to two decimals (1.5 gives 1.5arcsec). Up to 36000 it is shown in whole
     * arcmin (1500 gives 25arcmin). Above that it is shown in whole degrees (72000 gives
     * 20degree).
     */
    public static String formatOffset( double offsetValue){

      String unit="";

      if (offsetValue <0){
          // A negative offset gives eleven spaces instead of a value.
          return "           ";
      }

      if (offsetValue <=999){
          double dispValue= ((double)Math.round(offsetValue*100))/100.0;
          unit=new StringBuffer(String.valueOf(Double.toString(dispValue))).append("arcsec").toString();
      }else if (offsetValue <= 36000){
          // The int cast truncates, so 1559 gives 25arcmin, not 26.
          String dispVal=String.valueOf(Integer.toString((int) (offsetValue/60.0)));
          unit= new StringBuffer(dispVal).append("arcmin").toString();
      }else {
          String dispVal=String.valueOf(Integer.toString((int) (offsetValue/3600.0)));
          unit= new StringBuffer(dispVal).append("degree").toString();
      }
      return unit;
    }

   /**
    * <p>
    * Returns the description for the instrument AOT name of the observation.
    * </p>
     * @param fields The vector of fields.
     * @return The description for the AOT name.
     */
    public static String generateAOTDescrString(Vector fields) {
              return new DescriptionHash().getDescr(generateInstAOTString(fields));
    }

    /**
     * <p>Generates the list of distinct aperture ids from a Vector of Fields.</p>
     * @param fields The Vector of fields.
     * @return The list of aperture ids.
     */
    public static Vector generateAppertureList(Vector fields) {
        // Collects each distinct APERTURE_ID value as a string, in order of first appearance;
        // repeated values are added only once.
        Vector apperturesList= new Vector();

        Field apperture1Field= new Field("OBS_APERTURE_TABLE","APERTURE_ID");

        Field apperture2Field= new Field("OBS_APERTURE_TABLE","APERTURE_ID");

        int position=findFieldIndex(apperture1Field,fields,1);

        while (position>=0){
            String apperture=((Field)fields.elementAt(position)).getValue().toString();
            if (apperturesList.indexOf(apperture)<0) {
                apperturesList.addElement(apperture);
            }
            position= findFieldIndex(apperture1Field, fields, position+1);
        }

        position=findFieldIndex(apperture2Field,fields,1);

        while (position>=0){
            String apperture=((Field)fields.elementAt(position)).getValue().toString();
            if (apperturesList.indexOf(apperture)<0) {
                apperturesList.addElement(apperture);
            }
            position= findFieldIndex(apperture2Field, fields, position+1);
        }

        return apperturesList;
    }

    /**
     * <p>
     * Generates and returns a String which indicates
     * whether a comment is available for the observation.
     * </p>
     * @param fields The vector of field objects.
     * @return A String which indicates whether a comment is available for the observation.
     */
    public static String generateCommentAvailableString(Vector fields) {
        // Only the Integer value 1 gives "*". An absent field, a null value or any other number
        // gives a blank.
        Field commentAvailableField= findField(new Field("OBS_TABLE","COMMENT_AVAILABLE"),fields);
        if (commentAvailableField==null){
            return " ";
        }

        if (commentAvailableField.getValue()==null){
            return " ";
        }

        int commentAvailable= ((Integer) commentAvailableField.getValue()).intValue();

        if (commentAvailable==1){
            return "*";
        }else{
            return " ";
        }
    }

    /**
     * <p>Generates a String form of any comments for
     * the observations in the vector of Field objects.
     * </p>
     * @param fields The vector of Field objects.
     * @return A String form of any comments for the observation defined by the Vector of Field objects.
     */

    public static String generateCommentString(Vector fields) {
        String commentString= new String();


        Field commentField= new Field("COMMENT_TABLE","COMMENT_ENTRY");

        Field commentSourceField= new Field("COMMENT_TABLE","COMMENT_SOURCE");


        int commentPosition=findFieldIndex(commentField,fields,1);

        int commentSourcePosition=findFieldIndex(commentSourceField,fields,1);

        String commentSource="";

        // Entries and sources are walked in parallel, the n-th source belonging to the n-th entry.
        // The loop ends when either list runs out.
        while ((commentPosition>=0) && (commentSourcePosition>=0) ){
           Field comment= (Field) fields.elementAt(commentPosition);
           Field commentSrc= (Field) fields.elementAt(commentSourcePosition);
           // A source heading is written only when the source differs from the previous one, so
           // consecutive comments share it: "Source of the Comment: X\n\tfirst\n\tsecond\n".
           if (!commentSource.equals(commentSrc.getValue().toString())) {
               commentSource=commentSrc.getValue().toString();
               commentString=new StringBuffer(commentString).append("Source of the Comment: ").append(commentSrc.getValue().toString()).append("\n").toString();
           }
            commentString=new StringBuffer(commentString).append("\t").append(comment.getValue().toString()).append("\n").toString();

            // Stepping past the current matches keeps the next search from finding them again.
            commentPosition++;
            commentSourcePosition++;

           commentPosition= findFieldIndex(new Field("COMMENT_TABLE","COMMENT_ENTRY"),fields, commentPosition);
           commentSourcePosition= findFieldIndex(commentSourceField,fields, commentSourcePosition);
        }
        return commentString;
    }

    /**
     * <p>Generates a String with information about the dimensions of the observation as specified in the vector of Field objects, if the information is not found "N/A" is inserted.</p>
     * @param fields The vector of field objects.
     * @return A String with the dimensions of the observation.
     */

    public static String generateDimentionString(Vector fields) {

        Field fov= findField("OBS_TABLE","FOV",fields);

        if ((fov==null) || (fov.getValue()==null)){
            return "f.o.v. ------N/A------";
        }

        return new StringBuffer("f.o.v. ").append(fov.getValue().toString()).toString();
    }

    /**
     * <p>Generates the End time of the Observation.
     * </p>
     * @param fields The vector of field objects.
     * @return The End time of the Observation.
     */
    public static String generateEndString(Vector fields) {
          Field endField= findField("OBS_TABLE","UTC_END",fields);
          if ((endField==null) || (endField.getValue()==null)){
            return NOT_FOUND_TOKEN;
          }
    return endField.getValue().toString();
    }

    /**
     * <p>Generates the full Target Data ID (TDTID).
     * </p>
     * @param fields The vector of field objects.
     * @return The Full Target Data ID.
     */
    public static String generateFullTDTString(Vector fields) {

       Field tdtIDField= findField("OBS_TABLE","OBSID_FIELD",fields);
       if (tdtIDField==null){
            return NOT_FOUND_TOKEN;
       }
       return tdtIDField.getValue().toString();
    }

    /**
     * <p>Generates a String to report the ICS information.</p>
     * @param fields The vector of field objects.
     * @return The ICS information.
     */
    public static String generateIcsrString(Vector fields) {
        String icsName= new String();


        Field icsrField= new Field("POF_EXTRACT","ICS_NAME");

        Field icsCommentField= new Field("POF_EXTRACT","ICS_COMMENT");

        // ICS_NAME entries are read as adjacent pairs. The element after each ICS_NAME is taken as
        // its comment, and the search resumes two places on. Each pair becomes one line, "name
        // comment".
        int icsrPosition=findFieldIndex(icsrField,fields,1);

        while (icsrPosition>=0){
           icsName=new StringBuffer(icsName).append(((Field) fields.elementAt(icsrPosition)).getValue()).append(" ").toString();
           icsName=new StringBuffer(icsName).append(((Field) fields.elementAt(icsrPosition+1)).getValue()).append("\n").toString();
           icsrPosition+=2;
           // The loop stops once fewer than two elements remain after the pair.
           if (icsrPosition> (fields.size()-2)) {
               break;
           }
           icsrPosition=findFieldIndex(icsrField,fields,icsrPosition);
        }

        return icsName;
    }

    /**
     * <p>Generate a string representing the list of available images
     * for Aladin.</p>
     * @param list The list of observation keys.
     * @return The string representing the list of available images
     * for Aladin.
     */
    public static String generateImagesForAladin(ObsList list) {
        StringBuffer buf = new StringBuffer();
        ObsList vlist = new ObsList();

        try{
            // A null or empty list, or one with no obsKeys ids, gives an empty string.
            if (list != null && list.size() > 0){
                Enumeration e = list.elements();
                while(e.hasMoreElements()){
                    ObsKeys key = (ObsKeys) e.nextElement();
                    if (key.getId().equalsIgnoreCase("obsKeys")){
                        vlist.add(key);
                    }
                }

                // first add the obsno's to the URL
                if (vlist.size() > 0){
                    buf.append(generateObsLocal(vlist));
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        Vector vr = null;
        System.out.println("===> ALADIN URL: "+buf.toString());
        return buf.toString();
    }


    /**
     * <p>Generates a string from a vector of Field objects containing the
     * designation for describing the instrument AOT.
     * </p>
     * @param fields
     * @return The designation for describing the instrument AOT.
     */
    public static String generateInstAOTString(Vector fields) {

        Field AOTName= findField("OBS_TABLE","AOTNAME_FIELD",fields);
        if (AOTName==null){
            return NOT_FOUND_TOKEN;
        }
        return AOTName.getValue().toString().trim();
    }

    /**
     * <p>Generates the observation time, i.e. the number of seconds between the
     * start and the end of the observation.
     * </p>
     * @param fields
     * @return The observation time in seconds.
     */
    public static String generateOTTString(Vector fields) {
        Field startTime= findField("OBS_TABLE","UTC_START",fields);

        Field endTime= findField("OBS_TABLE","UTC_END",fields);

        if ((startTime==null) || (endTime==null)){
            return NOT_FOUND_TOKEN;
        }

        if ((startTime.getValue()==null) || (endTime.getValue()==null)){
            return NOT_FOUND_TOKEN;
        }

        // Either time may hold DateTime.NEVER_EXECUTED instead of a date; no duration is computed
        // then.
        if (startTime.getValue().toString().equals(DateTime.NEVER_EXECUTED) || (endTime.getValue().toString().equals(DateTime.NEVER_EXECUTED))){
            return NOT_FOUND_TOKEN;
        }
        try{
            int startEpoch= DateTime.ISOEpochDate(startTime.getValue().toString());
            int endEpoch= DateTime.ISOEpochDate(endTime.getValue().toString());
            // The result is the end epoch minus the start epoch, followed by " sec ".
            return new StringBuffer(Integer.toString(endEpoch-startEpoch)).append(" sec ").toString();
        }catch (Exception e){
            e.printStackTrace();
            Inform.error(new StringBuffer("Error calculatiog OTT :").append(e.getMessage()).toString());
        }

        // This is reached only when parsing failed, after the error has been reported through
        // Inform.
        return "???? sec ";
    }

    /**
     * <p>Generates Object Type String.</p>
     * @param fields The vector of field objects.
     * @return The Object Type String.
     */
    public static String generateObjectType(Vector fields) {
        String types="";
        Object synchroniser=null;
        // Any failure, including a missing OBSID field, ends quietly and returns the types
        // gathered so far, usually an empty string.
        try{
            Integer obsID= (Integer) findField("OBJECT_TYPE_SINGLE","OBSID", fields).getValue();
            Field objectTypeField= new Field("OBJECT_TYPE_SINGLE","OBJECT_TYPE");
            objectTypeField.setSecondaryField(new Field("OBJECT_TYPE_SINGLE","OBSID",obsID));
            Enumeration objectTypeEnum= objectTypeField.getPossibleValues().elements();

            while (objectTypeEnum.hasMoreElements()){
                String type=(String)objectTypeEnum.nextElement();
                types=new StringBuffer(types).append(type).append(" ").append("|").append(" ").toString();
            }
            // Each type is followed by " | ", and cutting two characters leaves a trailing space,
            // as in "A | B ".
            if (types.indexOf("|")!=-1) {
                types = types.substring(0, types.length() -2);
            }

        }catch(Exception ex){
        }

       return types;
    }

    /**
     * <p>Returns the observer for the current observation.</p>
     * @param fields The vector of field objects.
     * @return The observer for the current observation.
     */
    public static String generateObserverString(Vector fields) {

        Field observerField= findField("OBS_TABLE","OBSRV_FIELD",fields);
        if (observerField==null){
            return NOT_FOUND_TOKEN;
        }
        return observerField.getValue().toString().trim();
    }

    /**
     * <p>Generates the formatted offset of the observation.</p>
     * @param fields The vector of field objects, the first element being the observation keys.
     * @return The formatted offset.
     */
    public static String generateOffsetString(Vector fields) {
        // Ten dashes are shown when there are no fields, no offset, or no RA or DEC field.
        String offsetString="----------";
        if (fields.size()>0){
            // Element 0 of the Vector is the observation keys, not a Field; the offset is read
            // from it.
            Offset offset=((ObsKeys)fields.elementAt(0)).getOffset();
            Field raField=AbstractFieldTools.findField(new Field("OBS_TABLE","RA_FIELD"),fields);
            Field decField=AbstractFieldTools.findField(new Field("OBS_TABLE","DEC_FIELD"),fields);
            if ((offset!=null) && (raField!=null) && (decField!=null)){
                // The craft coordinates must be set before getOffsetValue is read. RA and DEC
                // values must be Float.
                offset.setCraft(new Coordinates((Float)raField.getValue(),(Float)decField.getValue()));
                offsetString=formatOffset(offset.getOffsetValue());
            }
        }
        return offsetString;
    }

    /**
     * <p>Generates the position of the observation.</p>
     * @param fields The vector of field objects.
     * @return The position of the observation.
     */
    public static String generatePositionString(Vector fields) {
        return AbstractFieldTools.generatePositionString(fields, new Field("OBS_TABLE","RA_FIELD"),
                new Field("OBS_TABLE","DEC_FIELD"));
    }

    /**
     * <p>Returns the proposal for the current observation.</p>
     * @param fields The vector of field objects.
     * @return The proposal for the current observation.
     */
    public static String generateProposalString(Vector fields) {

        Field proposalField= findField("OBS_TABLE","PROP_FIELD",fields);
        if (proposalField==null){
            return NOT_FOUND_TOKEN;
        }
        return proposalField.getValue().toString().trim();
    }

    /**
     * <p>Returns the product quality flag for the current observation.</p>
     * @param fields The vector of field objects.
     * @return The product quality flag.
     */
    public static String generateQualityString(Vector fields) {

        Field qualityField= findField(new Field("OBS_TABLE","PRODUCT_QUALITY"),fields);
        if ((qualityField==null) || (qualityField.getValue()==null)){
            return "-- Flag Missing --";
        }
        return qualityField.getValue().toString().trim();
    }

    /**
     * <p>Generates a String describing the raster dimensions of the observation,
     * or <CODE>null</CODE> if there are none.</p>
     * @param fields The vector of field objects.
     * @return The raster dimensions.
     */
    public static String generateRasterString(Vector fields) {
        RasterDimentions dimentions=extractRasterDimentions(fields);
        if (dimentions==null){
            return null;
        }
        // Example output: m = 3; n = 4; dm = 10"; dn = 20". The step sizes carry a double-quote
        // mark; the counts do not.
        return new StringBuffer("m = ").append(dimentions.m).append("; ").append("n = ").append(dimentions.n)
                .append("; ").append("dm = ").append(dimentions.dm).append("\"; ").append("dn = ")
                .append(dimentions.dn).append("\"").toString();
    }

    /**
     * <p>Returns the end time of a request.</p>
     * @param fields The Vector of fields describing the request.
     * @return The end either as a time in seconds from zero-d on the given day
     * or a string.
     */
    public static String generateRequestEndTime(Vector fields) {
        return AbstractFieldTools.getTime(fields, new Field ("PM_REQUEST_TABLE","PM_END"));
    }

    /**
     * Returns the start time of a request.
     * @param fields The Vector of fields describing the request.
     * @return The start either as a time in seconds from zero-d on the given day
     * or a string.
     */
    public static String generateRequestStartTime(Vector fields) {
        return AbstractFieldTools.getTime(fields, new Field ("PM_REQUEST_TABLE","PM_START"));
    }

    /**
     * <p>Generates the revolution, time line ID and observation number of the observation.
     * This is in a compressed form which is of the form "<CODE>rev tdt osn<CODE>"
     * </p>
     * @param fields
     * @return The compressed form of the revolution, time line id and oservation number.
     */

    public static String generateRevTDTOSNString(Vector fields) {
        Field revolution= findField("OBS_TABLE","REV_FIELD",fields);
        Field timelineID= findField("OBS_TABLE","TDT_FIELD",fields);
        Field observationNumber= findField("OBS_TABLE","OSN_FIELD",fields);

         if (    (revolution==null) ||
               (timelineID==null) ||
               (observationNumber==null)
            ){
              return NOT_FOUND_TOKEN;
         }


        // Values are left-padded with zeros: revolution and timeline to three digits, observation
        // number to two. Rev 7, tdt 12 and osn 3 give "007 012 03". Longer values are kept whole.
        String revString=revolution.getValue().toString().trim();
        while (revString.length() < 3){
                revString= new StringBuffer("0").append(revString).toString();
        }

        String timelineString= timelineID.getValue().toString().trim();
        while (timelineString.length() < 3){
                timelineString= new StringBuffer("0").append(timelineString).toString();
        }

        String observationString= observationNumber.getValue().toString().trim();
        while (observationString.length() < 2){
                observationString= new StringBuffer("0").append(observationString).toString();
        }

        return new StringBuffer(revString).append(" ").append(timelineString).append(" ").append(observationString).toString();

     }

    /**
     * <p>Generates a String which indicates whether the
     * Observation is Scientifically Validated or not.
     * </p>
     * @param fields The vector of field objects.
     * @return A String which indicates whether the Observation is Scientifically Validated or not.
     */
    public static String generateScientificallyValidString(Vector fields) {

          Field bkrp_valid=  findField("OBS_TABLE","BKRP_VALID",fields);
          Field ofrp_valid=  findField("OBS_TABLE","OFRP_VALID",fields);

          // BKRP validation takes precedence over OFRP, and each counts only when its value is Y.
          if ((bkrp_valid!=null) && (bkrp_valid.getValue()!=null)&& (bkrp_valid.getValue().toString().equals("Y"))){
              return "  Scientifically Validated" ;
          }

          if ((ofrp_valid!=null) && (ofrp_valid.getValue()!=null)&& (ofrp_valid.getValue().toString().equals("Y"))){
            return "Sci. Val.(Latest Processing)" ;
          }

          // NOT_APPLICABLE is returned only when neither flag has a value. A flag present with any
          // other value gives the negative message.
          if (((bkrp_valid==null) || (bkrp_valid.getValue()==null)) && ((ofrp_valid==null) || (ofrp_valid.getValue()==null))){
              return NOT_APPLICABLE;
          }

          return "Not Scientifically Validated";
    }

    /**
     * Generates the <CODE>Spectrasets</CODE> for a VO spectrum query.
     */
    public static Object generateSpectrumSetForVOSpec(ObsList list){
        Object specSet = null;
        try{
            RetrieveVector vector = new RetrieveVector();
            vector.addElement(new Field("OBS_TABLE", "OBSID_FIELD"));
            vector.addElement(new Field("OBS_TABLE", "RA_FIELD"));
            vector.addElement(new Field("OBS_TABLE", "DEC_FIELD"));
            vector.addElement(new Field("OBS_TABLE", "INSTRUMENT_FIELD"));
            vector.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD"));
            vector.addElement(new Field("OBS_TABLE", "TARGET_NAME_FIELD"));
            vector.addElement(new Field("OBS_TABLE", "DEFAULT_VO_PRODUCT"));

            // The VOSpec classes are reached only by reflection, so this class compiles without
            // them. If they cannot be found, the exception is caught below and null is returned.
            Class specClass = Class.forName("obdavan.vospec.spectrum.Spectrum");
            specSet = Class.forName("obdavan.vospec.spectrum.SpectrumSet").newInstance();

            Method getMethod = specSet.getClass().getMethod("addSpectrum", new Class[]{int.class, specClass});
            ServerRequest request = new ServerRequest();
            Vector retrieve = request.retrieveInfo(list, vector);
            Enumeration e = retrieve.elements();
            int count = 0;

            while(e.hasMoreElements()){
                Vector it = (Vector) e.nextElement();

                Object spectrum = null;

                Field raVal = null;
                Field decVal = null;
                Field instrumentVal = null;
                Field AOTNameVal = null;
                Field targetNameVal = null;
                Field wavelengthSuffixVal = null;

                Enumeration ee = it.elements();
                while(ee.hasMoreElements()){

                    spectrum = specClass.newInstance();
                    // collect the keys from the Vector
                    ObsKeys keys = (ObsKeys) ee.nextElement();
                    // Each row is one ObsKeys followed by one Field per column, in the order the
                    // columns were added to the RetrieveVector above. These reads must stay in
                    // step with those addElement calls: obsField is OBSID_FIELD and
                    // wavelengthSuffixVal is DEFAULT_VO_PRODUCT.
                    Field obsField = (Field) ee.nextElement();
                    raVal = (Field) ee.nextElement();
                    decVal = (Field) ee.nextElement();
                    instrumentVal = (Field) ee.nextElement();
                    AOTNameVal = (Field) ee.nextElement();
                    targetNameVal = (Field) ee.nextElement();
                    wavelengthSuffixVal = (Field) ee.nextElement();

                    if (wavelengthSuffixVal != null && wavelengthSuffixVal.getValue() != null){
                        String suffix = wavelengthSuffixVal.getValue().toString();

                        // standardise the suffixes
                        String waveName = "";
                        String unitName = "";
                        String unitDimension = "";
                        String fluxName = "";
                        String fluxMagnitude ="";
                        String fluxDimension = "";

                        // Only the listed product suffixes produce a spectrum. Any other suffix
                        // skips the row before a URL is built and before an index is used.
                        if (suffix.equals("lsan")){
                            waveName = "LSANWAV";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "LSANFLX";
                            fluxMagnitude = "1.E+10";
                            fluxDimension = "ML-1T-3";
                        }else
                        if (suffix.equals("swaa")){
                            waveName = "SWAAWAVE";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "SWAAFLUX";
                            fluxMagnitude = "1.E-26";
                            fluxDimension = "MT-2";
                        }else
                        if (suffix.equals("lsp")){
                            waveName = "WAVE";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "FLUX";
                            fluxMagnitude = "1.E+10";
                            fluxDimension = "ML-1T-3";
                        }else
                        if (suffix.equals("lsph")){
                            waveName = "WAVE";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "FLUX";
                            fluxMagnitude = "1.E+10";
                            fluxDimension = "ML-1T-3";
                        }else
                        if (suffix.equals("psp")){
                            waveName = "LAMBDA";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "FLUX_SRC";
                            fluxMagnitude = "1.E-26";
                            fluxDimension = "MT-2";
                        }else
                        if (suffix.equals("psph")){
                            waveName = "LAMBDA";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "FLUX_SRC";
                            fluxMagnitude = "1.E-26";
                            fluxDimension = "MT-2";
                        }else
                        if (suffix.equals("psp/P40")){
                            waveName = "LAMBDA";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "FLUX_SRC";
                            fluxMagnitude = "1.E+6";
                            fluxDimension = "ML-1T-3";
                            // The /P40 variants keep their own flux scale but are requested under
                            // the base product name, so the URL names psp rather than psp/P40.
                            suffix = "psp";
                        }else
                        if (suffix.equals("psph/P40")){
                            waveName = "LAMBDA";
                            unitName = "1.E-6";
                            unitDimension = "L";
                            fluxName = "FLUX_SRC";
                            fluxMagnitude = "1.E+6";
                            fluxDimension = "ML-1T-3";
                            // Same as above: the flux scale is kept, but the URL names psph.
                            suffix = "psph";
                        }else{
                            // continue if not recognised.
                            continue;
                        }

                        // set the url
                        StringBuffer urlBuf = new StringBuffer();
                        urlBuf.append(getAioURL());
                        urlBuf.append("obsno");
                        urlBuf.append("=");
                        urlBuf.append(obsField.getValue().toString());

                        urlBuf.append("&protocol=HTTP");
                        urlBuf.append("&name=");
                        urlBuf.append(suffix);
                        urlBuf.append("&level=Custom");

                        // stringClass is filled on first use through classForName and reused by
                        // every later lookup. It is the same class as String.class.
                        Method setUrlMethod =specClass.getMethod("setUrl",
                            new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))});
                            setUrlMethod.invoke(spectrum, new Object[]{urlBuf.toString()});
                            System.out.println("Spectrum URL="+urlBuf.toString());
                        Method setWaveLengthColumnNameMethod= specClass.getMethod("setWaveLengthColumnName",
                        new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))});
                        setWaveLengthColumnNameMethod.invoke(spectrum, new Object[]{waveName});
                        Method setFluxColumnNameMethod= specClass.getMethod("setFluxColumnName",
                        new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))});
                        setFluxColumnNameMethod.invoke(spectrum, new Object[]{fluxName});
                        Class unitClass = Class.forName("obdavan.vospec.spectrum.Unit");

                        Constructor unitConstructor = unitClass.getConstructor(
                            new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String")),
                                        stringClass!=null?stringClass:(stringClass = classForName("java.lang.String")),
                                        stringClass!=null?stringClass:(stringClass = classForName("java.lang.String")),
                                        stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))
                            });
                        Object unitObj = unitConstructor.newInstance(new Object[]{unitDimension, unitName, fluxDimension, fluxMagnitude});
                            Method setUnitsMethod=specClass.getMethod("setUnits", new Class[]{unitClass});
                            setUnitsMethod.invoke(spectrum, new Object[]{unitObj});

                        String title = "ISO "+AOTNameVal.getValue().toString() +" Spectrum Target: "+targetNameVal.getValue().toString();
                            Method setTitleMethod=specClass.getMethod("setTitle",
                            new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))});
                            setTitleMethod.invoke(spectrum, new Object[]{title});

                            Method setRaMethod=specClass.getMethod("setRa", new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))});
                            setRaMethod.invoke(spectrum, new Object[]{raVal.getValue().toString()});

                            Method setDecMetod=specClass.getMethod("setDec", new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))});
                            setDecMetod.invoke(spectrum, new Object[]{decVal.getValue().toString()});

                            Method setFormatMethod=specClass.getMethod("setFormat", new Class[]{stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))});
                            setFormatMethod.invoke(spectrum, new Object[]{"spectrum/fits"});

                            // count advances only for spectra that are actually added, so skipped
                            // rows leave no gaps and indices run 0, 1, 2 over the accepted
                            // spectra.
                            getMethod.invoke(specSet,
                              new Object[]{new Integer(count++),spectrum});
                    }
                }
            }
        }catch(Exception ex){
            // Any failure ends the whole build. Spectra added before it stay in the returned set;
            // if the set was never created, the result is null.
            ex.printStackTrace();
        }
        return specSet;
    }

    /**
     * <p>Returns the start date for the current observation in ASCII String format.</p>
     * @param fields The vector of field objects.
     * @return The start date for the current observation.
     */
    public static String generateStartString(Vector fields) {

        Field startField= findField("OBS_TABLE","UTC_START",fields);
        if ((startField==null) || (startField.getValue()==null)){
            return NOT_FOUND_TOKEN;
        }
        return startField.getValue().toString();
    }


    /**
     * <p>Returns the target name for the current observation in ASCII String format.</p>
     * @param fields The vector of field objects.
     * @return The target name for the current observation.
     */
    public static String generateTargetNameString(Vector fields) {

        Field startField= findField(new Field("OBS_TABLE","TARGET_NAME_FIELD"),fields);
        String mSstartStr="";
        if ((startField==null) || (startField.getValue()==null)){
            mSstartStr =NOT_FOUND_TOKEN;
        }else{
             mSstartStr=startField.getValue().toString();
        }

        return mSstartStr;
    }

    /*
    * Generates th URL to send to Aladin.
    *
    * The URL is of the form :
    *
    * "aladinLocation&script=get%20Local"+
    */
    public static String generateURLToAladin(ObsList list) {

        StringBuffer buf = new StringBuffer();
        ObsList vlist = new ObsList();

        // firstly add the aladin location
        if (aladinLocation == null){
            // Both locations are fetched from the server once and cached in statics. A failed
            // lookup leaves null and is tried again on the next call.
            try{
                aladinLocation = (new ServerRequest()).getProperty("aladinLocation");
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        if (aioLocationEncoded == null){
            try{
                aioLocationEncoded = (new ServerRequest()).getProperty("AIOLocationEncoded");
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        // If the lookup failed, StringBuffer writes the text null here.
        buf.append(aladinLocation);

        try{
            if (list != null && list.size() > 0){
                // The script part is added only for a non-empty list; otherwise the URL is just
                // the Aladin location.
                buf.append(URL_SCRIPT);
                Enumeration e = list.elements();
                while(e.hasMoreElements()){
                    ObsKeys key = (ObsKeys) e.nextElement();
                    // Only keys whose id is obsKeys, in any letter case, take part; other keys are
                    // ignored.
                    if (key.getId().equalsIgnoreCase("obsKeys")){
                        vlist.add(key);
                    }
                }

                // first add the obsno's to the URL
                if (vlist.size() > 0){
                    buf.append(generateObsLocalURL(vlist));
                }


                // sync and the catalogue command follow the per-observation commands after an
                // encoded semicolon. They are added even when no key has the obsKeys id.
                buf.append(ALADIN_SYNC);
                buf.append(SEMICOLON);
                buf.append(GET_VISIER);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        Vector vr = null;
        System.out.println("===> ALADIN URL: "+buf.toString());
        return buf.toString();
    }

    /**
     * <p>Generates a String which indicates
     * whether user data is available.
     * </p>
     * @param fields The vector of field objects.
     * @return A String which indicates whether user data is available.
     */
    public static String generateUserDataAvailableString(Vector fields) {
            // The probe carries the value 1, so only an ENABLED field equal to 1 counts. Any other
            // value gives " ".
            Field userDataField= findField(new Field("HPDP_FILES_TABLE","ENABLED",new Integer(1)),fields);
            if (userDataField==null){
                return " ";
            }
            return "U";
    }

   /**
    * <p>Generates a String from a vector of <CODE>Field</CODE> objects contining the wavelength ranges for the specific observation.</p>
    * @param fields The vector of fields.
    * @return The String containing the wavelength ranges for the observation.
    */
    public static String generateWavelengthString(Vector fields) {
        String wavelengths= new String();

        String instAOTString= FieldTools.generateInstAOTString (fields);

        // For the CAM AOT names only: without a CAM_OBS_MODE field whose value is Obs, the
        // observation counts as a dark and no ranges are listed.
        if (instAOTString.equals("CAM//") || instAOTString.equals("CAM\\")){
            Field camObsField=  findField(new Field ("CAM_COMPACT_TABLE","CAM_OBS_MODE","Obs"),fields);
            if  (camObsField==null){
                return WAVELENGTH_DARK;
            }
        }

        Field wlLowerField= new Field("WL_TABLE_DISPLAY","WL_LOWERBOUND_FIELD");

        int wlLowerPosition=findFieldIndex(wlLowerField,fields,1);
        // Each upper bound is expected immediately after its lower bound.
        int wlUpperPosition=wlLowerPosition+1;


        int wavelengthCounter=0;
        while (wlLowerPosition>=0){
           Field wlLower=(Field) fields.elementAt(wlLowerPosition);
           Field wlUpper=(Field) fields.elementAt(wlUpperPosition);
           // Bound values must be Float.
           float wlL=  ((Float)wlLower.getValue()).floatValue();
           String wlLStr="";
           String wlUStr="";

            // A null upper bound shows the lower bound alone instead of a range.
            if (wlUpper.getValue()!=null){
                float wlU= ((Float)wlUpper.getValue()).floatValue();

                wlUStr=StaticTools.floatString(wlU,2);
                wlLStr=StaticTools.floatString(wlL,2);

                wlLStr=new StringBuffer(wlLStr).append("-").append(wlUStr).toString();
            }else{
                wlLStr=StaticTools.floatString(wlL,2);
            }

            if (wavelengths.length()!=0){
                wavelengths = new StringBuffer(wavelengths).append(" ").toString();
            }

            wavelengths= new StringBuffer(wavelengths).append(wlLStr).toString();

            wavelengthCounter++;
            wlLowerPosition+=2;

            // Same stopping rule as the lower-upper pairing: at least two elements must remain for
            // another pair.
            if (wlLowerPosition> (fields.size()-2)){
                break;
            }

            wlLowerPosition=findFieldIndex(wlLowerField,fields,wlLowerPosition);
            wlUpperPosition=wlLowerPosition+1;
        }

        // Ranges are joined by single spaces, and the µm unit is written once after the last one.
        // With no ranges, only NO_WAVELENGTHS is returned.
        if (wavelengthCounter == 0){
            wavelengths= new StringBuffer(wavelengths).append(NO_WAVELENGTHS).toString();
        }else{
            wavelengths= new StringBuffer(wavelengths).append("\u00B5m").toString();
        }

        return wavelengths;
    }
    /**
     * Fetched from the server once and cached. A failed lookup leaves null, which is retried on
     * the next call; callers then append the text null.
     */
    private static String getAioURL(){
        if (aioURL == null){
            try{
                aioURL = (new ServerRequest()).getProperty("aioURL");
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        return aioURL;
    }

    public  static String getAvailable(ObsKeys keys, Vector fields) throws Exception{

            if (keys.isAccessible()){
               return "Available";
            }else{
              return NOT_FOUND_TOKEN;
            }
    }

    public static boolean hpdpAvailable(Vector fields) {
        Field field=new Field("HPDP_FILES_TABLE","HPDPID");
        field=findField(field,fields);
        return (field!=null);
    }

    /**
     * Builds one Aladin get local command for each observation whose default VO product is csli;
     * other observations add nothing. A list with no csli product gives an empty string. Failures
     * are printed, and whatever text was built so far is returned.
     */
    public static String generateObsLocal(ObsList list) {
        StringBuffer buf = new StringBuffer();

        try{
            RetrieveVector vector = new RetrieveVector();
            vector.addElement(new Field("OBS_TABLE", "OBSNO"));
            vector.addElement(new Field("OBS_TABLE", "DEFAULT_VO_PRODUCT"));
            ServerRequest request = new ServerRequest();
            Vector retrieve = request.retrieveInfo(list, vector);
            // parse output
            Enumeration e = retrieve.elements();
            while(e.hasMoreElements()){
                Vector it = (Vector) e.nextElement();
                Enumeration ee = it.elements();
                while(ee.hasMoreElements()){
                    // collect the keys from the Vector
                    ObsKeys keys = (ObsKeys) ee.nextElement();
                    // Rows come as ObsKeys, OBSNO, DEFAULT_VO_PRODUCT, in the order of the
                    // RetrieveVector. Reading a different number of elements per row would shift
                    // every later value.
                    Field obsField = (Field) ee.nextElement();
                    Field productField = (Field) ee.nextElement();

                    // only the "csli" products are loaded
                    if (((String) productField.getValue()).equals("csli")){
                        // For obsno 123 this writes "get
                        // local(<aioURL>obsno=123&protocol=HTTP&name=csli&level=Custom,ISO
                        // 123,ESA);". The command is plain text here, unlike in
                        // generateObsLocalURL.
                        buf.append("get local");
                        buf.append("(");
                        buf.append(getAioURL());

                        buf.append("obsno");
                        buf.append("=");
                        buf.append((String) obsField.getValue());
                        buf.append("&");

                        buf.append("protocol");
                        buf.append("=");
                        buf.append("HTTP");
                        buf.append("&");

                        buf.append("name");
                        buf.append("=");
                        buf.append("csli");
                        buf.append("&");

                        buf.append("level");
                        buf.append("=");
                        buf.append("Custom");
                        buf.append(",");

                        buf.append("ISO");
                        buf.append(" ");
                        buf.append(obsField.getValue().toString());
                        buf.append(",");

                        buf.append("ESA");
                        buf.append(")");
                        buf.append(";");
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * Builds the percent-encoded get Local commands that follow &script= in the Aladin URL, one
     * per observation, with no product filter. It relies on aioLocationEncoded having been loaded
     * by generateURLToAladin, and inserts that value as it stands.
     */
    public static String generateObsLocalURL(ObsList list) {
        StringBuffer buf = new StringBuffer();

        try{
            RetrieveVector vector = new RetrieveVector();
            vector.addElement(new Field("OBS_TABLE", "OBSNO"));
            ServerRequest request = new ServerRequest();
            Vector retrieve = request.retrieveInfo(list, vector);
            // parse ouput
            Enumeration e = retrieve.elements();
            while(e.hasMoreElements()){
                Vector it = (Vector) e.nextElement();
                Enumeration ee = it.elements();
                while(ee.hasMoreElements()){
                    // collect the keys from the Vector
                    ObsKeys keys = (ObsKeys) ee.nextElement();
                    // Each row is ObsKeys followed by the single OBSNO field requested above.
                    Field obsField = (Field) ee.nextElement();

                    // Every separator is written in its encoded form, for example %28 and %3D, so
                    // the whole command stays inside one query parameter value. For obsno 123 the
                    // command starts "get%20Local%28<location>%3Fobsno%3D123%26name%3DOIMAGE".
                    buf.append(GET_LOCAL);
                    buf.append(OPEN_PARENTHESIS);
                    buf.append(aioLocationEncoded);
                    buf.append(QUESTION_MARK); //  "%3F";

                    // add obsno
                    buf.append("obsno"); // "obsno";
                    buf.append(EQUALS); // "%3D";
                    buf.append((String) obsField.getValue());
                    buf.append(AMPHERSAND); // "%26";

                    buf.append("name"); // "name";
                    buf.append(EQUALS); // "%3D";
                    buf.append("OIMAGE"); // "OIMAGE";
                    buf.append(AMPHERSAND); // "%26";

                    buf.append("level"); // "level";
                    buf.append(EQUALS); // "%3D";
                    buf.append("PPS"); // "PPS";
                    buf.append(AMPHERSAND); // "%26";

                    buf.append("extension"); // "extension";
                    buf.append(EQUALS); // "%3D";
                    buf.append("FTZ"); // "FTZ";
                    buf.append(AMPHERSAND); // "%26";

                    buf.append("protocol"); // "protocol";
                    buf.append(EQUALS); // "%3D";
                    buf.append("HTTP"); // "HTTP";
                    buf.append(COMMA); // "%2C";

                    buf.append("XMM"); // "XMM";

                    buf.append(SPACE); //  "%20"; // space

                    buf.append(obsField.getValue().toString());

                    buf.append(COMMA); // "%2C";

                    buf.append("ESA"); // "ESA";
                    buf.append(CLOSE_PARENTHESIS); // "%29";
                    buf.append(SEMICOLON); // "%3B";
                }

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return buf.toString();
    }
}
