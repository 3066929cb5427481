/*
 * Turns a target name or a sky position into SQL condition text and a column list for queries on
 * pointing tables, with separate paths when Config.satelliteAcronym() is PSA. Unless the resolve
 * criterion is USE_NAME, resolve() first fills position, either through SimbadNed() or, for PSA,
 * through resolveFeature(). Both use the query monitors to report progress and errors and to let
 * the operator pick among several matches. resolve() then derives the widened database corners
 * dbasePos1..4 and the requested-area corners position1..4. SQLKeyPSA and SQLKeyXSA call resolve()
 * before reading those corners. Boxes come either from a center and radius (CIRCLE) or from two
 * opposite corners (TRAPEZ), whose enclosing limits are found by sampling each edge.
 */
package model.fields;

import interfaces.ui.PositionInterface;
import interfaces.ui.QueryMonitor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.server.ServerRequest;

import util.Config;
import util.StaticTools;

/**
 * A Position builds the SQL conditions that select data either by target name
 * or by sky position. Target names may be resolved into coordinates through
 * SIMBAD, NED or, for PSA, through a planetary feature resolution.
 * 
 * @see model.fields.Coordinates 
 * @see model.fields.Field
 */

public class Position extends Field implements PositionInterface, Cloneable{

  
	static final long serialVersionUID = -8831789937609163533L;
	/**
	 * Search geometries.
	 */
	public static String CIRCLE = "CIRCLE",TRAPEZ = "TRAPEZ", HEXAGON = "HEXAGON";
 	/**
	 * Searches on the target name column instead of resolving coordinates.
	 */
	public static int USE_NAME = 0;
	/**
	 * Resolves the target name into coordinates with SIMBAD.
	 */
	public static int USE_SIMBAD = 1;
	/**
	 * Resolves the target name into coordinates with NED.
	 */
	public static int USE_NED = 2;
	/**
	 * This selects on Simbad first, then if not found it selects on NED.
	 */
	public static int USE_DEFAULT = 3;
	/**
	 * How the target name is resolved: USE_NAME, USE_SIMBAD, USE_NED or USE_DEFAULT.
	 */
	protected int resolveCriteria = USE_DEFAULT;
	
	/**
	 * Requested search radius, read back through getRadius(). For PSA it is in the same unit as
	 * bodyRadius and is turned into an angle in resolve(); otherwise resolve() treats it as
	 * arcseconds.
	 */
	protected float radii;
	/**
	 * Lists used for PSA. bodyVector, typeVector and nameVector hold Field objects; sizeVector,
	 * rasVector and decVector come from the constructor value and are passed to resolveFeature
	 * unchanged. After resolution, body, name, type and featureRadiusVector share indices, one
	 * entry per match.
	 */
	protected Vector bodyVector;
	protected Vector typeVector;
	protected Vector sizeVector;
	protected Vector rasVector;
	protected Vector decVector;
	protected Vector nameVector;
	/**
	 * Float values holding half of each feature size returned by resolveFeature, at the same index
	 * as the matching body, name and type; getFeatureRadius reads the first one.
	 */
	protected Vector featureRadiusVector;
	/**
	 * Radius of the target body, set by setBodyRadius or by the last parsed entry in
	 * resolveFeature; a PSA CIRCLE resolve divides radii by it, so it must be non-zero by then.
	 */
	protected float bodyRadius;
	/**
	 * whether to search by feature radius or not
	 */
	protected boolean useFeatureRadius = false;	
	/**
	 * the search geometry, CIRCLE or TRAPEZ.
	 */
	public String geometry;
	/**
	 * Coordinates type.
	 * @see model.fields.Coordinates
	 */
	protected int coordType;
	/**
	 * Coordinates epoch.
	 * @see model.fields.Coordinates
	 */
	protected int epoch;
	/**
	 * the position in the sky described by this data selection 
	 */
	protected Coordinates position;
	/**
	 * Lower-left and upper-right corners of the box enclosing a TRAPEZ selection, filled by
	 * resolve().
	 */
	protected Coordinates positionLB;
	protected Coordinates positionTR;
	/**
	 * Corners of the box used in the SQL, widened by the field of view: 1 is low ras and low dec,
	 * 2 low ras and high dec, 3 high and high, 4 high ras and low dec. sqlEquatorialBox reads ras
	 * bounds from 2 and 4 and dec bounds from 1 and 3.
	 */
	protected Coordinates dbasePos1;
	protected Coordinates dbasePos2;
	protected Coordinates dbasePos3;
	protected Coordinates dbasePos4;
	/**
	 * Table and column names used to build SQL; both setPositionFields methods replace them and
	 * reselect tableName and fieldName.
	 */
	protected String targetTable="target_table";
	protected String targetNameField="target_name";
	protected String raDecTable="pointing";
	protected String obsPointing="obs_pointing";
	protected String raField = "ras";
	protected String decField = "dec";
	protected String liiField = "LII";
	protected String biiField = "BII";
	protected String fovShape = "aperture";
	protected String targetBody = "target_body";
	protected String rollAngle = "roll";
	/**
	 * When false, composeApertureName emits fovShape as a quoted literal instead of a column
	 * reference.
	 */
	protected boolean readApertureFromDB = true;
	
	/**
	 * Corners of the requested area without the field of view, in the same order as dbasePos. For
	 * TRAPEZ they are the inputs; for CIRCLE resolve() computes them.
	 */
	public Coordinates position1;
	public Coordinates position2;
	public Coordinates position3;
	public Coordinates position4;

	/**
	 * Selectors for improves() and minMax(); any value other than MIN acts as MAX.
	 */
	protected int MIN=0;
	protected int MAX=1; 
	/**
	 * Shared by all instances. Maps the upper-cased key of name, epoch, system, radius and
	 * criterion to the raw resolver reply, so a repeated name skips the remote request.
	 */
	private static Hashtable resolveCache = new Hashtable();
	/**
	 * Rebuilt on every SQLKeyPSA call and read only there.
	 */
	private static Field geometryRow5Field = null;
	private static Field geometryRowLessField = null;
	
	/**
	 * Builds a Position with the default field names.
	 */
	public Position(){
		// resolveCriteria still has its initial USE_DEFAULT here, so the pointing table and ras
		// column are chosen.
		if(useObjectName()){
			tableName=targetTable;
			fieldName = targetNameField;
		}
		else {
			tableName=raDecTable;
			fieldName = raField;
		}
		fieldOperator="=";
	}
	
	/**
	 * For PSA, targetName must be a Vector of six Vectors in the order body, type, size, dec, ras,
	 * name; any other shape fails on the casts or indexes below.
	 */
	public Position(Object targetName, Float specifiedRadius){
		this.value = targetName;
		/** for PSA the value holds the body, type, size, dec, ras and name vectors */
		if(Config.satelliteAcronym().equalsIgnoreCase("PSA")){
			this.bodyVector = (Vector)((Vector)this.value).elementAt(0);
			this.typeVector = (Vector)((Vector)this.value).elementAt(1);
			this.sizeVector = (Vector)((Vector)this.value).elementAt(2);
			this.decVector = (Vector)((Vector)this.value).elementAt(3);
			this.rasVector = (Vector)((Vector)this.value).elementAt(4);
			this.nameVector = (Vector)((Vector)this.value).elementAt(5);
			this.featureRadiusVector = new Vector();
		}
		else				
			this.value = targetName;
		// With the initial USE_DEFAULT criterion the ras/dec branch runs; a name search needs
		// setResolveCriteria(USE_NAME) afterwards. specifiedRadius must then be non-null.
		if(useObjectName()){
			tableName=targetTable;
			fieldName = targetNameField;
		}
		else {
			tableName=raDecTable;
			fieldName = raField;
			radii = specifiedRadius.floatValue();
			geometry=CIRCLE;
			coordType=Coordinates.EQUATORIAL;  
			epoch=Coordinates.EPOCH_2000;
		}
		fieldOperator="=";
	}
	
	/**
	 * The given coordinates are converted before storage, and coordType and epoch are read back
	 * from the converted value.
	 */
	public Position(Coordinates position, Float radius){
		this.value=position;
		tableName=raDecTable;
		fieldName = raField;
		this.position = position.getCoordinates(Coordinates.EQUATORIAL,Coordinates.EPOCH_2000); 
		coordType=this.position.getType();
		epoch=this.position.getEpoch();
		radii = radius.floatValue();
		geometry=CIRCLE;
		fieldOperator="=";
	}
	
	/**
	 * Two opposite corners define a TRAPEZ box. The other two corners swap one coordinate each, so
	 * corners (10,20) and (12,25) give position2 (10,25) and position4 (12,20), with 1 and 3
	 * diagonally opposite.
	 */
	public Position(Coordinates position0, Coordinates position1) {
		this.value=position0;
		tableName=raDecTable;
		// These locals shadow the fields of the same name; they are stored as position2 and
		// position4.
		Coordinates position2=null,position3=null;
		geometry=TRAPEZ;
		if(position0.getType()==Coordinates.GALACTIC)
		{
			fieldName=liiField;
			coordType=position0.getType();
			epoch=position0.getEpoch();
			position2 = new Coordinates(position0.getGalacticLon(), position1.getGalacticLat(),
					coordType, epoch);
			position3 = new Coordinates(position1.getGalacticLon(), position0.getGalacticLat(),
					coordType, epoch);			
		}
		else
		{
			fieldName = raField;
			coordType=position0.getType();
			epoch=position0.getEpoch();
			position2 = new Coordinates(position0.getRas(),position1.getDec(),
					coordType, epoch);
			position3 = new Coordinates(position1.getRas(),position0.getDec(),
					coordType, epoch);			
		}
		this.position1 = position0;
		this.position2 = position2;
		this.position3 = position1;
		this.position4 = position3;
		this.position=position0;
		fieldOperator="=";
		
	}
	
	/**
	 * Dispatches on the configured acronym.
	 */
	public String SQLKey(String junctionOperator) {
		if(Config.satelliteAcronym().equalsIgnoreCase("PSA"))
			return SQLKeyPSA(junctionOperator);		
		else
			return SQLKeyXSA(junctionOperator);
	}	
	/**
	 * Makes the logical test between itself and another targetBody throught a logical 
	 * junction.
	 * 
	 * @param junctionOperator a string with the logical junction "or", "and" or "and not".
	 */
	public String SQLKeyPSA(String junctionOperator) {
		geometryRow5Field = new Field("GEOMETRY_TABLE","ROW_5",new Integer(0)); 
		geometryRowLessField = new Field("GEOMETRY_TABLE","ROW",new Integer(6),"<");
		// resolve() must run first because it fills position and the dbasePos corners; if no
		// position results, an empty string is returned.
		resolve();			
		String condition="";
		if (useObjectName()) {
			condition=super.SQLKey(junctionOperator);
		} else if (position != null) {
			condition="(";
			// Compared by reference, so only a geometry taken from the CIRCLE constant selects the
			// circle test.
			if(geometry==CIRCLE){
				condition += 
					"("+ sqlCircleCondition()+")";
			}
			else{
				condition += 
					"("+ sqlEquatorialBox()+")";				
			}
			/** the search must also filter the involved bodies*/
			condition += " and ";
			condition += "(";
			// Each body adds one pointing.body equality joined by or; the next step cuts the last
			// three characters to drop the final junction.
			Enumeration bodyEnum = bodyVector.elements();
			while(bodyEnum.hasMoreElements()){				
				Field f = (Field) bodyEnum.nextElement();
				Field pointingField = new Field("pointing","body",f.getValue());				
				condition += pointingField.SQLKey("or");				
			}
			/** remove last OR*/
			condition = condition.substring(0,condition.length()-3);
			condition += ") ";
			/** keep rows with ROW_5 equal to 0 or ROW below 6*/
			condition += " and ( "+geometryRow5Field.SQLKey()+" or "+geometryRowLessField.SQLKey()+")";
			condition += ") ";
			// The trailing junction lets the caller append the next condition directly.
			condition+=junctionOperator+" ";
		}
		return condition;
	}	
	/**
	 * Makes the logical test between itself and another targetBody throught a logical 
	 * junction. The query is designed for target acquisition catalogs, which have 
	 * target characterizing values - including RA and DEC.
	 * 
	 * @param junctionOperator a string with the logical junction "or", "and" or "and not".
	 */
	public String SQLKeyXSA(String junctionOperator) {
		// Galactic positions test the lii/bii columns and all others ras/dec; both boxes come from
		// the dbasePos corners set by resolve().
		resolve();			
		String condition="";
		if (useObjectName())
			condition=super.SQLKey(junctionOperator);
		else if (position != null){
			if(coordType != Coordinates.GALACTIC)
				condition="("+sqlEquatorialBox()+")"+" "+junctionOperator+" ";
			else
				condition="("+sqlGalacticBox()+")"+" "+junctionOperator+" ";	
		}
		return condition;
	}	
	
	/**
	 * Defines the columns used to build the sql select statement.
	 */
	public String SQLSelect() {
		// PSA selects the start and end ras/dec of each pointing plus the body column. Otherwise
		// it selects ras and dec, and adds roll and aperture when those names are set; columns are
		// qualified with tableName.
		String selection = null;
		if(Config.satelliteAcronym().equalsIgnoreCase("PSA")){
			selection = 
				composeRasColumnName("ras_start") + "," + composeDecColumnName("dec_start") + "," +
				composeRasColumnName("ras_end") + "," + composeDecColumnName("dec_end");
			if(targetBody != null)
				selection += ","+composeBodyName();
		}
		else{
			selection = 
				composeRasName() + "," + composeDecName();
			if(rollAngle != null)
				selection += "," + composeRollName();
			if(fovShape != null)
				selection +="," + composeApertureName();			
		}
		return selection;
	}	
	
	/**
	 * Resolves value through the service chosen by resolveCriteria, caching useful replies and
	 * notifying the monitors. position ends as the single match or the operator's choice among
	 * several.
	 */
	protected void SimbadNed(){
		// Records the service that actually answered, so error messages name NED when the default
		// mode fell back to it.
		int resolveCriteriaOfAnswer = resolveCriteria;
		ServerRequest request = new ServerRequest();
		String search= "";
		// Cache key, later joined with the criterion and upper-cased: m31 with radius 0 gives
		// M31|2000|EQUATORIAL|0.0_3, so names differing only in case share an entry.
		String hashString = value + "|" + "2000" + "|" + "Equatorial" + "|" + getRadius() ;
		if ((search = (String) resolveCache.get((hashString + "_" 
					+ resolveCriteria).toUpperCase()))==null){
			// queryMonitorVector, inherited, must be set before this path runs.
			Enumeration queryVectorEnum = queryMonitorVector.elements();
			while (queryVectorEnum.hasMoreElements()){
				((QueryMonitor)queryVectorEnum.nextElement()).showResolutionInitiated(resolveCriteria);
			}
			try {
				// USE_DEFAULT, and any value other than USE_SIMBAD or USE_NED, tries SIMBAD first
				// and asks NED only if that reply is empty.
				if (resolveCriteria == USE_SIMBAD)
					search = request.simbad(value.toString(),"2000","Equatorial",""+getRadius());
				else if(resolveCriteria == USE_NED)
					search = request.ned(value.toString());
				else{ 
					search = request.simbad(value.toString(),"2000","Equatorial",""+getRadius());
					resolveCriteriaOfAnswer=USE_SIMBAD;
					if (search.length()==0){ 
						search = request.ned(value.toString());
						resolveCriteriaOfAnswer =USE_NED;
					}
				}
			} catch (IOException e) {
				// I/O failures become unchecked exceptions that carry only the message, so SQLKey
				// callers see a RuntimeException.
				throw new RuntimeException(e.getMessage());
			}
			// Only non-empty, found replies are cached; a failed reply is reported to each monitor
			// and requested again on the next call.
			if (search.length()!=0&&!search.equals("Target not found"))
				resolveCache.put(
					(hashString + "_" + resolveCriteria).toUpperCase(),search);
			else {
				queryVectorEnum = queryMonitorVector.elements();
				while (queryVectorEnum.hasMoreElements()){
					((QueryMonitor)queryVectorEnum.nextElement())
						.showResolutionError(value.toString(),resolveCriteriaOfAnswer);
				}
			}
		}
		Vector coordVector = new Vector();
		Vector nameVector = new Vector();
		// Entries are separated by '|'. Each starts with whitespace-separated ras in degrees and
		// dec, and ras is converted with degreesToHours.
		if (search.length()>0&&!search.equals("Target not found")){
			StringTokenizer st0 = new StringTokenizer(search,"|");
			while(st0.hasMoreTokens()){
				String resultTokenLine = st0.nextToken();
				StringTokenizer resultToken = new StringTokenizer(resultTokenLine);
				try {					
					double ras = (new Double(resultToken.nextToken())).doubleValue()*Coordinates.degreesToHours;
					double dec = (new Double(resultToken.nextToken())).doubleValue();					
					// The text after the first ')' becomes the name shown to the operator; an
					// entry without ')' adds no name, so nameVector can end shorter than
					// coordVector.
					StringTokenizer st = new StringTokenizer(resultTokenLine,")");
					st.nextToken();
					if (st.hasMoreTokens()){
						String appendedName = st.nextToken();	
						nameVector.addElement(appendedName);
					}
					// position is overwritten by each parsed entry, so with one match it holds
					// that match.
					position = new Coordinates(ras,dec);
					coordVector.addElement(position);
				} catch (NumberFormatException e) {
					/**
					 * Show all of the resolution results available
					 * to the operator to analyse.
					 */
					((QueryMonitor)queryMonitorVector.firstElement()).showResolutionError(value.toString(),resolveCriteriaOfAnswer,search);
				}
			}
		}		
		// With several matches, the first monitor's selectPosition decides position.
		if(coordVector.size()>1){
			/*
			 * Ask the operator what to do, load coordVector and nameVector 
			 * and let the operator choose where to goto.
			 */
			position = (Coordinates)((QueryMonitor)queryMonitorVector.firstElement()).
				selectPosition(coordVector,nameVector,resolveCriteriaOfAnswer);
		}
		else if(coordVector.size()>0){
			Enumeration queryVectorEnum = queryMonitorVector.elements();
			while (queryVectorEnum.hasMoreElements()){
				((QueryMonitor)queryVectorEnum.nextElement()).showPosition(this,resolveCriteriaOfAnswer);
			}
		}
	}
	/**
	 * Small helpers that wrap SQL text in function calls for sqlCircleCondition.
	 */
	private String acosOf(String arg0){
		return "acos("+arg0+")";
	}
	
	/**
	 * Called with the candidate first and the current extreme second. With MIN, improves(3, 5,
	 * MIN) is true because the candidate is smaller; with MAX it is true when the candidate is
	 * larger.
	 */
	public boolean improves(double currentMinMax, double result, int minMax){
		if (minMax==MIN)
			return currentMinMax<result;
		else 
			return currentMinMax>result;
	}		

	/**
	 * Shallow clone with its own copies of the body, type and feature-radius vectors, so setBody
	 * on the copy leaves this instance's lists alone. setBody resolves the copy before the new
	 * position is assigned, so its corners match the cloned position until resolve() runs again.
	 */
	public Position cloneWithCoordinates(float ras, float dec, String body, float rad, String name) throws CloneNotSupportedException {			
		Position pos = (Position) this.clone();
		pos.bodyVector = (Vector) this.bodyVector.clone();
		pos.typeVector = (Vector) this.typeVector.clone();
		pos.featureRadiusVector = (Vector) this.featureRadiusVector.clone();
		pos.useFeatureRadius = this.useFeatureRadius;
		pos.setBody(body);
		pos.nameVector = new Vector();
		pos.nameVector.addElement(new Field("PLANETARY_FEATURES_TABLE","NAME",name));
		// With feature radius in use, radii is half of rad.
		if(pos.useFeatureRadius)
			pos.radii = rad/2f;		
		pos.position = new Coordinates(ras, dec);		
		return pos;
	}
	/**
	 * Quoted literal when the aperture is not read from the database, otherwise a
	 * tableName-qualified column, or empty when fovShape is null.
	 */
	private String composeApertureName(){
		if(readApertureFromDB == false)
			return "'"+fovShape+"'";
		if (fovShape != null)
			return new Field(tableName,fovShape).getComposedName();
		else 
			return "";
	}
	/**
	 * These helpers qualify a column with the current tableName, so they follow setPositionFields
	 * changes.
	 */
	private String composeBiiName(){
		return composeBiiColumnName(biiField);
	}
	private String composeBiiColumnName(String columnName){
		return new Field(tableName,columnName).getComposedName();
	}
	private String composeDecName(){
		return composeDecColumnName(decField);
	}
	private String composeDecColumnName(String columnName){
		return new Field(tableName,columnName).getComposedName();
	}
	private String composeLiiName(){
		return composeLiiColumnName(liiField);
	}
	private String composeLiiColumnName(String columnName){
		return new Field(tableName,columnName).getComposedName();
	}
	private String composeRasName(){
		return composeRasColumnName(raField);
	}
	private String composeRasColumnName(String columnName){
		return new Field(tableName,columnName).getComposedName();
	}
	private String cosOf(String arg0){
		return "cos("+arg0+")";
	}
	/**
	 * Two Positions are equal when their centers are within 1e-05 by Coordinates.distance; an
	 * unresolved center on either side makes them unequal unless both are the same object.
	 */
	public boolean equals(Object obj){
		if(this == obj) return true;
		if(obj instanceof Position) {
			if ((position == null) ||
				((Position)obj).getCoordinates() == null)
				return false;
			else {				
				return ((Position)obj).getCoordinates().distance(this.position) < 1e-05;
			}
		}
		return false;
	}
	
	/**
	 * Returns a Field filled with the instance fovShape. Then it can be
	 * used to search for images with one field query.
	 * @return Field
	 */
	public Field getAidField(){
		return new Field(tableName,fovShape);
	}
	
	/**
	 * Returns coordinates options to be used in a batch search.
	 */
	public String getBatchOptions(boolean coordSystemInfo){
		// A nonzero radius means a circle search and emits center and radius, so position must be
		// resolved. Zero emits the corner limits: corners at ras 10 and 12, dec 20 and 25 give "
		// -mcoord 10.0 12.0 20.0 25.0 ".
		String returned ="";
		if (getRadius()!=0){
			returned = " -coord "+position.getRas()+" "+position.getDec()+" ";
			if (coordSystemInfo){
				returned += position.getEpoch()+" "+position.getType()+" "+getRadius()+" ";
			}
		}			
		else{
			returned = " -mcoord "+position1.getRas()+" "+position3.getRas()+" "+
			position1.getDec()+" "+position3.getDec()+" ";
			if (coordSystemInfo){
				returned += position1.getEpoch()+" "+position1.getType()+" ";
			}
		}
		return returned;
	}
	
	/**
	 * Used only if coordinates can be defined exclusively by body values, not ras and 
	 * dec.
	 * @return a String with the target body.
	 */
	public String getBody(){
		// Only the first body is returned; bodyVector must be non-empty.
		return ((Field)bodyVector.firstElement()).getValue().toString();
	}
	
	public float getBodyRadius(){
		return bodyRadius;
	}
	public int getCoordEpoch(){
		return epoch;
	}
	
	/**
	 * The coordinates of the center of a defined data selection.
	 * 
	 * @return Coordinates 
	 */
	public Coordinates getCoordinates(){
		return position;
	}
	/**
	 * The first corner of the selection box.
	 * 
	 * @return Coordinates
	 */
	public Coordinates getCoordinates1(){
		return position1;
	}
	/**
	 * The corner of the selection box opposite to the first one.
	 * 
	 * @return Coordinates
	 */
	public Coordinates getCoordinates3(){
		return position3;
	}
	
	public int getCoordinatesType(){
		return coordType;
	}	
	/**
	 * Returns the declination column of the table.
	 * 
	 * @return Field
	 */
	public Field getDecField(){
		return new Field(tableName,decField);
	}
	public Field getDecOffField(){
		return new Field(obsPointing,decField);
	}
	/**
	 * First entry of featureRadiusVector, already half the resolver's size; no resolved feature
	 * means firstElement throws.
	 */
	public float getFeatureRadius(){
		return ((Float)featureRadiusVector.firstElement()).floatValue();
	}
	
	/**
	 * Walks the segment from positionom to positionom2, first along ras at fixed dec and then
	 * along dec at fixed ras. It widens origDim's width (equatorial ras) and height (equatorial
	 * dec) to the smallest or largest values met, so an extreme lying between the endpoints is
	 * also found.
	 */
	protected MyDimension getMinMaxInLine(MyDimension origDim,
		Coordinates positionom,
		Coordinates positionom2,
		int minMax){
		int coordinatesType = positionom.getType();
		int coordinatesEpoch = positionom.getEpoch();
		// Ras spans under 1e-7 skip this walk. It uses 10 steps, or 1000 when the span exceeds 1,
		// so ras 10 to 12 gives a step of 0.002.
		if (Math.abs(positionom.getRas()-positionom2.getRas())>.0000001){
			int divisions = 10;
			if (Math.abs(positionom.getRas()-positionom2.getRas())>1){
				divisions = 1000;
			}
			double step0 = (positionom2.getRas()-positionom.getRas())/divisions;
			Coordinates auxPos = positionom;
			
			Coordinates lastMinMax = null;
			// The first sample checked is positionom. The last pass only moves auxPos to
			// positionom2, which is checked as the start of the next edge in getMinMaxRaDec's
			// chain.
			for(int i0 = 1;i0<divisions+1;i0++){
				if (improves(auxPos.getEquatorialRas(),origDim.getWidth(),minMax)
						||improves(auxPos.getEquatorialDec(),origDim.getHeigth(),minMax)){				
					lastMinMax = auxPos;			
					if (improves(auxPos.getEquatorialRas(),origDim.getWidth(),minMax))
						origDim.setWidth(auxPos.getEquatorialRas());
					if (improves(auxPos.getEquatorialDec(),origDim.getHeigth(),minMax))
						origDim.setHeigth(auxPos.getEquatorialDec());
				}
				else if (lastMinMax != null){
					origDim.setWidth(getMinMaxInLine(origDim,lastMinMax,auxPos,minMax).getWidth());
					lastMinMax = null;
				}
				if (i0==divisions)
					auxPos = positionom2;
				else				
					auxPos = new Coordinates(positionom.getRas()+step0*i0,positionom.getDec(),
						coordinatesType,coordinatesEpoch);
			}
		}
		// Same walk along dec at positionom's ras; here the recursion refines only the height.
		if (Math.abs(positionom.getDec()-positionom2.getDec())>.0000001){
			int divisions =10;
			if (Math.abs(positionom.getDec()-positionom2.getDec())>1){
				divisions = 1000;
			}
			double step1 = (positionom2.getDec()-positionom.getDec())/divisions;
			Coordinates auxPos2 = positionom;
			Coordinates lastMinMax = null;
			for(int i1 = 1;i1<divisions+1;i1++){
				if (improves(auxPos2.getEquatorialRas(),origDim.getWidth(),minMax)
						||improves(auxPos2.getEquatorialDec(),origDim.getHeigth(),minMax)){				
					lastMinMax = auxPos2;			
					if (improves(auxPos2.getEquatorialRas(),origDim.getWidth(),minMax))
						origDim.setWidth(auxPos2.getEquatorialRas());
					if (improves(auxPos2.getEquatorialDec(),origDim.getHeigth(),minMax))
						origDim.setHeigth(auxPos2.getEquatorialDec());
				}
				else if (lastMinMax != null){
					origDim.setHeigth(getMinMaxInLine(origDim,lastMinMax,auxPos2,minMax).getHeigth());
					lastMinMax = null;
				}
				if (i1==divisions)
					auxPos2 = positionom2;
				else 
					auxPos2 = new Coordinates(positionom.getRas(),positionom.getDec()+step1*i1,
						coordinatesType,coordinatesEpoch);
			}
			return origDim;
		}
		else
			return origDim;

	}
	
	/**
	 * Gets the minimum or maximum corner of the box enclosing the four
	 * points which define the target trapezoid.
	 * 
	 * @return Coordinates
	 */
	public Coordinates getMinMaxRaDec(Coordinates pos1, Coordinates pos2, Coordinates pos3, Coordinates pos4,
			int minMax){
		
		// When pos1 lies east of pos3 the box crosses ras zero. pos3 and pos4 are then shifted by
		// getMaxRas() so the edges run continuously: if it returned 24, pos3 at 1 becomes 25.
		if (pos1.getRas() > pos3.getRas()){
			pos3 = new Coordinates(pos3.getRas() + pos1.getMaxRas(),
					pos3.getDec(), pos1.getType(), pos1.getEpoch());
			pos4 = new Coordinates(pos4.getRas() + pos1.getMaxRas(),
					pos4.getDec(), pos1.getType(), pos1.getEpoch());
		}		
		// Edges 1-2, 2-3, 3-4 and 4-1 are walked in turn, each starting from the dimension left by
		// the previous one and seeded with pos1's equatorial values.
		MyDimension minMaxDim = 
			getMinMaxInLine(
				 getMinMaxInLine(
					getMinMaxInLine(
						getMinMaxInLine(
							new MyDimension(pos1.getEquatorialRas(),pos1.getEquatorialDec()),
							pos1,pos2,minMax),
						pos2,pos3,minMax),
				    pos3,pos4,minMax),
				pos4,pos1,minMax);
		return new Coordinates(minMaxDim.getWidth(),minMaxDim.getHeigth());
	}
	
	/**
	 * Returns null when no name Field is held.
	 */
	public String getName(){
		String result=null;
		if(nameVector != null && (nameVector.size()>0)) 
			result = ((Field)nameVector.firstElement()).getValue().toString();
		return result;
	}	
	
	public double getRadius(){
		return radii;
	}
	/**
	 * Returns the right ascension column of the table.
	 * 
	 * @return Field
	 */
	public Field getRasField(){
		return new Field(tableName,raField);
	}
	public Field getRasOffField(){
		return new Field(obsPointing,raField);
	}
	/**
	 * dbInfo, inherited, maps the logical table and field to a database table name when present.
	 */
	public String getTableName(){
		String name;
		if(dbInfo!=null)
			name = dbInfo.getTableName(tableName,fieldName);
		else
			name = tableName;		
		return name;
	}
		
	
	/**
	 * Only the first type is returned; typeVector must be non-empty.
	 */
	public String getType(){
		return ((Field)typeVector.firstElement()).getValue().toString();
	}
	
	public Object getValue(){
		return value;
	}
	
	private String sinOf(String arg0){
		return "sin("+arg0+")";
	}

	private String composeBodyName(){
		if(targetBody != null)
			return new Field("pointing","body").getComposedName();
		else
			return "";
	}
	
	private String composeRollName(){
		if(rollAngle != null)
			return new Field(tableName,rollAngle).getComposedName();
		else
			return "";
	}
	
	/**
	 * Method defined only for Planetary Science Archive data base
	 * structure. It resolves the requested features and returns the coordinates of the center
	 * of the chosen feature, which is transformed into the position 
	 * variable.
	 */
	protected void resolveFeature(){
		int resolveCriteriaOfAnswer = resolveCriteria;
		ServerRequest request = new ServerRequest();		
		String search="";
		// Only the first monitor gets the start notice and the selection request, while errors and
		// the single-match notice go to every monitor; the vector must be non-empty.
		QueryMonitor queryMon = (QueryMonitor) queryMonitorVector.firstElement();
		queryMon.showResolutionInitiated(resolveCriteria);
		try {		
			// The six lists are sent in the same order the constructor unpacked them.
			Vector auxVec = new Vector();
			auxVec.addElement(bodyVector);
			auxVec.addElement(typeVector);
			auxVec.addElement(sizeVector);
			auxVec.addElement(decVector);
			auxVec.addElement(rasVector);
			auxVec.addElement(nameVector);				
			search =  request.resolveFeatures(auxVec);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		// On no result, the error text is the requested name with '%' turned into spaces and
		// trimmed, plus the bodies and types: "%Tycho%" with body MOON becomes "Tycho within
		// MOON".
		if (search.length()==0||search.equals("Target not found")){
			String originalName = 
				((Field)nameVector.firstElement()).getValue().toString();
			originalName = originalName.replace('%',' ').trim();
			/**
			 * Build a more informative name to
			 * show the operator.
			 */
			if(bodyVector.size()>0){
				originalName+=" within ";
				Enumeration bv = bodyVector.elements();
				while(bv.hasMoreElements()){
					originalName +=((Field)bv.nextElement()).getValue().toString()+", ";			
				}			
				originalName = originalName.substring(0,originalName.length()-2);
			}			
			if(typeVector.size()>0){
				originalName+=" with type ";
				Enumeration bv = typeVector.elements();
				while(bv.hasMoreElements()){
					originalName +=((Field)bv.nextElement()).getValue().toString()+", ";			
				}
				originalName = originalName.substring(0,originalName.length()-2);
			}
			Enumeration queryVectorEnum = queryMonitorVector.elements();
			while (queryVectorEnum.hasMoreElements()){
				((QueryMonitor)queryVectorEnum.nextElement()).
					showResolutionError(originalName,resolveCriteriaOfAnswer);
			}
		}							
		Vector coordVector = new Vector();
		Vector nameVector = new Vector();
		// The requested name is kept before the lists are emptied so a parse error can still
		// report it. The lists then hold only this reply's matches.
		String requestedName = ((Field)this.nameVector.firstElement()).getValue().toString();
		bodyVector.removeAllElements();
		sizeVector.removeAllElements();
		this.nameVector.removeAllElements();
		typeVector.removeAllElements();
		if (search.length()>0&&!search.equals("Target not found")){
			/**
			 * clear previous data to show the user last query data.
			 */
			bodyVector.removeAllElements();
			StringTokenizer st0 = new StringTokenizer(search,"|");
			while(st0.hasMoreTokens()){
				String resultTokenLine = st0.nextToken();
				// Each '|' entry has '^'-separated fields: ras in degrees, dec, body radius,
				// feature size, name, body and type. A size of 100 is stored as 50 in
				// featureRadiusVector.
				StringTokenizer resultToken = new StringTokenizer(resultTokenLine,"^");
				try {
					double ras = (new Double(resultToken.nextToken())).doubleValue()*Coordinates.degreesToHours;
					double dec = (new Double(resultToken.nextToken())).doubleValue();
					bodyRadius= (new Float(resultToken.nextToken())).floatValue();					
					Float radius = new Float((new Float(resultToken.nextToken())).floatValue()/2f);
					String name = resultToken.nextToken().toString();
					String body = resultToken.nextToken().toString();
					String type = resultToken.nextToken().toString();
					bodyVector.addElement(new Field("planetary_features","body",body));
					this.nameVector.addElement(new Field("planetary_features","name",name));
					this.typeVector.addElement(new Field("planetary_features","type",type));
					featureRadiusVector.addElement(radius);
					// Operator label: the name passed through fixStringSize with 25, then body,
					// type and the halved size.
					nameVector.addElement(StaticTools.fixStringSize(name,25,false)+" (" + body + ", " + type + ", " +  radius + "Km Radius)");
					position = new Coordinates(ras,dec);
					coordVector.addElement(position);
				} catch (NumberFormatException e) {
					/**
					 * show the original name to the user for analisys.
					 */
					String originalName = requestedName;
					originalName = originalName.replace('%',' ').trim();
					/**
					 * Build a more informative name to
					 * show the operator.
					 */
					if(bodyVector.size()>0){
						originalName+="within ";
						Enumeration bv = bodyVector.elements();
						while(bv.hasMoreElements()){
							originalName +=((Field)bv.nextElement()).getValue().toString()+", ";			
						}			
						originalName = originalName.substring(0,originalName.length()-2);
					}			
					if(typeVector.size()>0){
						originalName+="with type ";
						Enumeration bv = typeVector.elements();
						while(bv.hasMoreElements()){
							originalName +=((Field)bv.nextElement()).getValue().toString()+", ";			
						}
						originalName = originalName.substring(0,originalName.length()-2);
					}
					/**
					 * Show all of the resolution results available
					 * to the operator to analyse.
					 */
					Enumeration queryVectorEnum = queryMonitorVector.elements();
					while (queryVectorEnum.hasMoreElements()){
						((QueryMonitor)queryVectorEnum.nextElement()).
							showResolutionError(originalName,resolveCriteriaOfAnswer,search);
					}					
				}				
			}
		}		
		// The chosen coordinates' index in coordVector selects the body, name and type at the same
		// index, and each list is cut to that one entry; a null choice leaves all matches in
		// place.
		if(coordVector.size()>1){
			/*
			 * Ask the operator what to do, load coordVector and nameVector 
			 * and let the operator choose where to goto.
			 */
			position = (Coordinates) queryMon.
				selectPosition(coordVector,nameVector,resolveCriteriaOfAnswer);
			if(position == null) return;
			int selectionId = coordVector.indexOf(position);
			// set targetBody
			Object selectedObj = bodyVector.elementAt(selectionId);
			bodyVector.removeAllElements();
			bodyVector.addElement(selectedObj);
			selectedObj = this.nameVector.elementAt(selectionId);
			this.nameVector.removeAllElements();
			this.nameVector.addElement(selectedObj);
			selectedObj = this.typeVector.elementAt(selectionId);
			this.typeVector.removeAllElements();
			this.typeVector.addElement(selectedObj);
			// setBody recomputes bodyRadius for the chosen body and calls resolve() again;
			// position is already set, so that call only rebuilds the corners.
			setBody(((Field)bodyVector.firstElement()).getValue().toString());
			if(useFeatureRadius){
				selectedObj = featureRadiusVector.elementAt(selectionId);
				featureRadiusVector.removeAllElements();
				featureRadiusVector.addElement(selectedObj);
				// radii becomes half the stored radius, a quarter of the resolver's size: size 100
				// is stored as 50 and gives radii 25.
				radii = ((Float)featureRadiusVector.firstElement()).
				floatValue()/2f;				
			}
		}
		else if(coordVector.size()>0){
			Enumeration queryVectorEnum = queryMonitorVector.elements();
			while (queryVectorEnum.hasMoreElements()){
				((QueryMonitor)queryVectorEnum.nextElement()).showPosition(this,resolveCriteriaOfAnswer);
			}
			if(useFeatureRadius)
				radii = ((Float)featureRadiusVector.firstElement()).
					floatValue()/2f;			
			return;
		}
		
	}		
	public boolean searchByFeatureRadius(){
		return useFeatureRadius;
	}
	
	/**
	 * Sets whether the aperture is read from the database and the
	 * aperture shape to use.
	 */
	public void setAperture(boolean readFromDB, String apertureShape){
		readApertureFromDB = readFromDB;
		fovShape = apertureShape;
	}
	
	/**
	 * resolve() compares fovShape with this same literal by reference; identical literals in a
	 * class are interned, so the value set here matches there.
	 */
	public void setApertureZero(){
		fovShape = "aperture_zero";
	}
	/**
	 * Sets the body radius of the given targetBody, adds it to the
	 * selected bodies and resolves again.
	 * 
	 * @param targetBody a String with the targetBody.
	 */
	public void setBody(String targetBody){
		// setBodyRadius also calls resolve(), so each setBody call resolves twice.
		setBodyRadius(targetBody);
		if(bodyVector==null)
			bodyVector = new Vector();
		Field auxField = new Field("planetary_features","body",targetBody);
		/**
		 * avoid adding the same targetBody twice
		 */
		if(bodyVector.indexOf(auxField) == -1)
			bodyVector.addElement(auxField);
		resolve();
	}
	
	/**
	 * Uses the first body in bodyVector.
	 */
	public void setBodyRadius(){
		setBodyRadius(getBody());
	}
	
	public void setBodyRadius(String targetBody){
		String radius = "";
		// The radius is looked up through a BODYRADIUS Field with the upper-cased body name, and
		// its text must parse as a float.
		Field radiusField = new Field("", "BODYRADIUS");
		radius = radiusField.createInstanceFromResolved(targetBody.toUpperCase()).getValue().toString();
		bodyRadius = new Float(radius).floatValue();
		resolve();
	}
	
	/**
	 * SQL built after this call uses the new names; tableName and fieldName are reselected for the
	 * current criterion.
	 */
	public void setPositionFields(String aTargetTable, String aObsPointing, String aTargetNameField, String aRaDecTable,
			String aRaField, String aDecField, String aFovShape, String aRollAngle){
		targetTable=aTargetTable;
		obsPointing=aObsPointing; 
		targetNameField=aTargetNameField;
		raDecTable=aRaDecTable;
		raField=aRaField;
		decField=aDecField;
		fovShape = aFovShape;
		rollAngle = aRollAngle;		
		if(useObjectName()){
			tableName=targetTable;
			fieldName = targetNameField;
		}
		else {
			tableName=raDecTable;
			fieldName = raField;
		}
	}
	
	/**
	 * Copies only the naming fields, not coordinates, radius or geometry.
	 */
	public void setPositionFields(Position aTargetPosition){
		targetTable =aTargetPosition.targetTable;
		obsPointing = aTargetPosition.obsPointing;
		targetNameField =aTargetPosition.targetNameField;
		raDecTable=aTargetPosition.raDecTable;
		raField = aTargetPosition.raField;
		decField = aTargetPosition.decField;
		fovShape = aTargetPosition.fovShape;
		rollAngle = aTargetPosition.rollAngle;		
		if(useObjectName()){
			tableName=targetTable;
			fieldName = targetNameField;
		}
		else {
			tableName=raDecTable;
			fieldName = raField;
		}
	}
	
	public void useFeatureRadius(boolean use){
		useFeatureRadius = use;
	}
	
	private String sqlCircleCondition() {		
		/* 
		 * great-circle distance between each row pointing and the position,
		 * compared with the largest field of view
		 */
		String ras1 = composeRasName() + " * " + Coordinates.degreesToRadians;
		String dec1 =  composeDecName() + " * " + Coordinates.degreesToRadians;
		String ras2 = new Double(position.getRasRad()).toString();
		String dec2 = new Double(position.getDecRad()).toString();		
		String theta = acosOf(
			sinOf(dec1) + "*" + sinOf(dec2) + 
			"+" + 
			cosOf(dec1) + "*" + cosOf(dec2) + "*" + cosOf(ras1+"-"+ras2));
		// The angle is scaled by a fixed factor and compared with the larger size of the largest
		// field of view. If that cannot be obtained, the trace is printed and null is returned.
		String sqlCondition = "3437.7496" + "*" + theta;
		try {
			FOV fov = FOVCalculator.getMaxFov();
			return sqlCondition + "<"+Math.max(fov.getWz(),fov.getWy());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
		
	/**
	 * Ras bounds come from corners 2 and 4, dec bounds from corners 1 and 3.
	 */
	private String sqlEquatorialBox(){		
		String rasLimit="";
		String decLimit="";		
		// A box reaching below 0 and above maxRaValue covers every ras, so no ras test is emitted.
		if (dbasePos2.getRas()<0.0&&dbasePos4.getRas()>Coordinates.maxRaValue){
			rasLimit="";
		}
		else if(dbasePos2.getRas()>dbasePos4.getRas()){
			rasLimit = "("+composeRasName()+">="+dbasePos2.getRas()+
					" or "+composeRasName()+"<="+dbasePos4.getRas()+")";			
		}
		else {
			rasLimit = "("+composeRasName()+">="+dbasePos2.getRas()+
					" and "+composeRasName()+"<="+dbasePos4.getRas()+")";
		}
		// A top edge past +90 wraps over the pole. The folded value 180-dec becomes the single
		// lower bound when it is below the bottom edge: top 92 and bottom 89 give dec>=88.
		if (dbasePos3.getDec()>90.){
			double limitValue = 180.-dbasePos3.getDec();
			if (limitValue<dbasePos1.getDec())
				decLimit = "("+composeDecName()+">="+limitValue+")";
			else 
				decLimit = "("+composeDecName()+">="+dbasePos1.getDec()+")";
		}
		else if (dbasePos1.getDec()<-90.){
			double limitValue = -180.-dbasePos1.getDec();
			if (limitValue>dbasePos3.getDec())
				decLimit = "("+composeDecName()+"<="+limitValue+")";
			else 
				decLimit = "("+composeDecName()+"<="+dbasePos3.getDec()+")";
		}
		else {
			decLimit = "("+composeDecName()+">="+dbasePos1.getDec()
					+" and "+composeDecName()+"<="+dbasePos3.getDec()+")";
		}		
		// Without a ras test only the dec range is returned, followed by a space.
		if (rasLimit.length()>0)
			return rasLimit + " and " + decLimit;
		else
			return decLimit + " ";		
	}
	
	/**
	 * Same scheme on lii/bii using galactic longitude and latitude; only a negative lower
	 * longitude drops the longitude test.
	 */
	private String sqlGalacticBox(){		
		String rasLimit="";
		String decLimit="";		
		if (dbasePos2.getGalacticLon()<0.0){
			rasLimit="";
		}
		else if(dbasePos2.getGalacticLon()>dbasePos4.getGalacticLon()){
			rasLimit = "("+composeLiiName()+">="+dbasePos2.getGalacticLon()+
					" or "+composeLiiName()+"<="+dbasePos4.getGalacticLon()+")";			
		}
		else {
			rasLimit = "("+composeLiiName()+">="+dbasePos2.getGalacticLon()+
					" and "+composeLiiName()+"<="+dbasePos4.getGalacticLon()+")";
		}
		if (dbasePos3.getGalacticLat()>90.){
			double limitValue = 180.-dbasePos3.getGalacticLat();
			if (limitValue<dbasePos1.getGalacticLat())
				decLimit = "("+composeBiiName()+">="+limitValue+")";
			else 
				decLimit = "("+composeBiiName()+">="+dbasePos1.getGalacticLat()+")";
		}
		else if (dbasePos1.getGalacticLat()<-90.){
			double limitValue = -180.-dbasePos1.getGalacticLat();
			if (limitValue>dbasePos3.getGalacticLat())
				decLimit = "("+composeBiiName()+"<="+limitValue+")";
			else 
				decLimit = "("+composeBiiName()+"<="+dbasePos3.getGalacticLat()+")";
		}
		else {
			decLimit = "("+composeBiiName()+">="+dbasePos1.getGalacticLat()
					+" and "+composeBiiName()+"<="+dbasePos3.getGalacticLat()+")";
		}		
		if (rasLimit.length()>0)
			return rasLimit + " and " + decLimit;
		else
			return decLimit + " ";		
	}
	/**
	 * Returns the smaller value for MIN and the larger otherwise.
	 */
	public double minMax(double currentMinMax, double result, int minMax){
		if (minMax==MIN)
			return currentMinMax<result ? currentMinMax : result;
		else 
			return currentMinMax>result ? currentMinMax : result;
	}		
	/**
	 * Public access to resolve().
	 */
	public void publicResolve(){
		resolve();
	}	
	/**
	 * Resolves the position if needed and computes the box used
	 * to search the database.
	 */	
	public void resolve(){
		// With USE_NAME no coordinates are computed; the value's text becomes resolvedValue for
		// the name equality.
		if(!useObjectName()){
			// Remote or feature lookup runs only while position is null; a set position is not
			// looked up again, and later calls just rebuild the corners.
			if (position == null){
				/**	
				 * first time called, values are not defined yet 
				 */				
				if(Config.satelliteAcronym().equalsIgnoreCase("PSA")){
					// PSA looks up only when a feature name is present and monitors exist;
					// nameVector must be non-null.
					if(nameVector.size()>0 && queryMonitorVector!=null){
						resolveFeature();
					}				
				}
				else{
					SimbadNed();
				}		
			}		
			if(position == null)
				/**
				 * no position yet, don't resolve.
				 */
				return;
			// geometry must be set; here it is compared by value, unlike in SQLKeyPSA.
			if(geometry.equals(CIRCLE)){
				double searchRadius=radii;
				try {				
					FOV actualFOV = FOVCalculator.getMaxFov();
					// An unknown shape falls back to the largest field of view.
					if(Config.satelliteAcronym().equalsIgnoreCase("ISDA")&& fovShape != null && fovShape != "aperture_zero"){
						FOV fov = FOVCalculator.getFov(fovShape);
						if (fov == null) fov = actualFOV;
						actualFOV = fov;
					}
					// halfFov is the larger of getWz and getWy.
					double halfFov = Math.max(actualFOV.getWz(),actualFOV.getWy());				
					if(Config.satelliteAcronym().equalsIgnoreCase("PSA")){
						// convert the requested radius on the planet surface into an angle in arcsec.
						searchRadius=halfFov+radii/bodyRadius*Coordinates.radiansToDegrees*Coordinates.degreesToArcsec;										
					}
					else if(Config.satelliteAcronym().equalsIgnoreCase("ISDA")){
						if(fovShape != null && fovShape != "aperture_zero")
							searchRadius = halfFov + radii;// add half instrument fov
						else
							searchRadius = radii;
					}
					else
						searchRadius = halfFov + radii;// add half instrument fov
				} catch (Exception e) {
					e.printStackTrace();
				}									
				// PSA and ISDA halve raSize, and ISDA also halves decSize: a searchRadius of 3600
				// arcseconds gives decSize 1 degree, or 0.5 for ISDA.
				double raSize = position.getRasOffset(searchRadius);
				if(Config.satelliteAcronym().equalsIgnoreCase("PSA"))
					raSize /= 2;
				else if(Config.satelliteAcronym().equalsIgnoreCase("ISDA"))
					raSize /= 2;			
				double decSize = searchRadius*Coordinates.arcsecToDegrees;
				if(Config.satelliteAcronym().equalsIgnoreCase("ISDA"))
					decSize /= 2;
				dbasePos1 = new Coordinates(position.getRas()-raSize,position.getDec()-decSize,false);
				dbasePos2 = new Coordinates(position.getRas()-raSize,position.getDec()+decSize,false);
				dbasePos3 = new Coordinates(position.getRas()+raSize,position.getDec()+decSize,false);
				dbasePos4 = new Coordinates(position.getRas()+raSize,position.getDec()-decSize,false);
				
				/**
				 * corners of the requested area itself, without the field of view
				 */
				if(Config.satelliteAcronym().equalsIgnoreCase("PSA"))				
					searchRadius = radii/bodyRadius*Coordinates.radiansToDegrees*Coordinates.degreesToArcsec;
				else
					searchRadius = radii;
				// The position corners use the full sizes without the PSA/ISDA halving, so they
				// describe the requested area itself.
				raSize = position.getRasOffset(searchRadius);			
				decSize = searchRadius*Coordinates.arcsecToDegrees;
				position1 = new Coordinates(position.getRas()-raSize,position.getDec()-decSize);
				position2 = new Coordinates(position.getRas()-raSize,position.getDec()+decSize);
				position3 = new Coordinates(position.getRas()+raSize,position.getDec()+decSize);
				position4 = new Coordinates(position.getRas()+raSize,position.getDec()-decSize);
			
			}
			else {
				/**
				 * The four given corners are kept; the center position and the
				 * database box are derived from them.
				 */				
				if(coordType != Coordinates.GALACTIC){
					// This TRAPEZ path needs position1..4 already set, as the two-corner
					// constructor does.
					double searchRadius=0;
					try {
						FOV layoutFOV = FOVCalculator.getMaxFov();
						searchRadius = Math.max(layoutFOV.getWz(),layoutFOV.getWy());
					} catch (Exception e) {
						e.printStackTrace();
					}				
									
					double raSize = position.getRasOffset(searchRadius);
					
					double decSize = searchRadius*Coordinates.arcsecToDegrees;
					// LB and TR bound all four edges; the center is their midpoint, brought back
					// below getMaxRas.
					positionLB = getMinMaxRaDec(position1,position2,
							position3,position4,MIN);
					positionTR = 
						getMinMaxRaDec(position1,position2,
							position3,position4,MAX);
			
					double ras = (positionLB.getEquatorialRas()+positionTR.getEquatorialRas())/2;
					/**
					 * Brings ras back into the valid range
					 */
					while(ras>positionLB.getMaxRas())
						ras -= positionLB.getMaxRas();
					double dec = (positionLB.getEquatorialDec()+positionTR.getEquatorialDec())/2;
					position = new Coordinates(ras,dec);			
					double minRas= positionLB.getRas(),			
							 maxRas= positionTR.getRas(),
							 minDec= positionLB.getDec(),
							 maxDec= positionTR.getDec();
					/**
					 * the box crosses the origin of right ascension
					 */
					if (minRas>maxRas||Math.abs(minRas-maxRas)<.00001)
						maxRas+=Coordinates.maxRaValue;
					if (minDec> maxDec){
						double aux = minDec;
						minDec=maxDec;
						maxDec=aux;
					}
					//compute global box limits	
					double point1ras = position1.getRas();
					double point3ras = position3.getRas();
					// The widened box follows the corner order: with position1 west of position3
					// it runs minRas to maxRas, otherwise maxRas to minRas.
					if(point1ras <  point3ras){					 
						dbasePos1 = new Coordinates(minRas-raSize,minDec-decSize,false);
						dbasePos2 = new Coordinates(minRas-raSize,maxDec+decSize,false);
						dbasePos3 = new Coordinates(maxRas+raSize,maxDec+decSize,false);
						dbasePos4 = new Coordinates(maxRas+raSize,minDec-decSize,false);
					}
					else{
						dbasePos1 = new Coordinates(maxRas-raSize,minDec-decSize,false);
						dbasePos2 = new Coordinates(maxRas-raSize,maxDec+decSize,false);
						dbasePos3 = new Coordinates(minRas+raSize,maxDec+decSize,false);
						dbasePos4 = new Coordinates(minRas+raSize,minDec-decSize,false);					
					}
						
				}
				else{
					// Galactic boxes use the corners as given, with no field-of-view margin; the
					// center is the midpoint of position1 and position3.
					double lii = (position1.getRas()+position3.getRas())/2;
					double bii = (position1.getDec()+position3.getDec())/2;
					position = new Coordinates(lii,bii,Coordinates.GALACTIC,Coordinates.EPOCH_2000,true);
					dbasePos1 = position1;
					dbasePos2 = position2;
					dbasePos3 = position3;
					dbasePos4 = position4;
				}
			}			
		}
		else
			resolvedValue = value.toString();
	}	

	/**
	 * Sets how the target name is resolved.
	 */
	public void setResolveCriteria(int howToResolve){
		resolveCriteria = howToResolve;
		// Only a switch to USE_NAME changes tableName and fieldName; switching away keeps the name
		// columns until setPositionFields runs.
		if(useObjectName()){
			tableName=targetTable;
			fieldName = targetNameField;
			fieldOperator="=";						
		}				
	}
	
	/**
	 * returns true if a value and a feature name are set.
	 */
	public boolean usesFeatureName() {
		// nameVector must be non-null here.
		if (value==null || nameVector.size() == 0)
			return false;
		else
			return true;
	}
	public boolean useObjectName(){
		return resolveCriteria == USE_NAME;
	}	
}
