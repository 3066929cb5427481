package model.vector;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Coordinates;
import model.fields.Field;
import model.fields.Position;

import util.Config;

/**
*
* Class representing the offset between the craft coordinates
*  and a target.
*
*/

public class Offset implements Serializable{

   static final long serialVersionUID = -1111789937609163531L;

   /**
   * The offset between the craft coordinates and target.
   */

   protected double offset;

   /**
   * The corners of the instrument's field of view.
   */

   protected Vector fovCorners;

   /**
   *
   * The target Position instance.
   *
   */

   protected Position target;

   /**
   *
   * The craft's coordinates.
   *
   */

   protected Coordinates craft;

   /**
   * The vector of the selected offset fields.
   */

   protected Vector offsetVector;

   /**
   *
   * Empty constructor.
   *
   */

   public Offset() {
      this(new Position());
   }

   /**
   *
   * Class constructor for EQUATORIAL coordinates
   *  per the EPOCH_2000 epoch.
   *
   * @param        ras the craft right ascension coordinate.
   * @param        decs the craft declination coordinate.
   *
   */

   public Offset(Object ras, Object decs) {
      this(ras, decs, Coordinates.EQUATORIAL, Coordinates.EPOCH_2000);
   }

   /**
   *
   * Class constructor.
   *
   * @param        ras the craft right ascension coordinate.
   * @param        decs the craft declination coordinate.
   * @param        type the coordinates type.
   * @param        epoch the craft coordinates epoch.
   *
   */

   public Offset(Object ras, Object decs, int type, int epoch) {

      // A null coordinate becomes a field valued 0.0 instead of being resolved.
      Field ra = (ras != null) ?
         new Field("obs_pointing", "ras").createInstanceFromResolved(ras) :
         new Field("obs_pointing", "ras", new Double(0.));
      Field dec = (decs != null) ?
         new Field("obs_pointing", "dec").createInstanceFromResolved(decs) :
         new Field("obs_pointing", "dec", new Double(0.));
      // ras and dec are always the first two entries; SQLSelect and the ResultSet constructor
      // depend on this order.
      offsetVector = new Vector();
      offsetVector.addElement(ra);
      offsetVector.addElement(dec);
      craft = new Coordinates(((Float)ra.getValue()).doubleValue(),
         ((Float)dec.getValue()).doubleValue(), type, epoch);
   }

   /**
   *
   * Class constructor given the result set current row.
   *
   * @param        ip the result set.
   * @param        startIndex the index of the first selected parameter.
   * @param        tName the table name.
   * @param        type the coordinates type.
   * @param        epoch the craft coordinates epoch.
   *
   */

   public Offset(ResultSet ip, int startIndex, String tName, int type, int epoch) throws SQLException {

      // The post-increments change the parameter, so after this call startIndex points two columns
      // further on. Example: startIndex 1 reads ras from column 1 and dec from column 2, then
      // instrument, optical ras, optical dec and aperture from columns 3 to 6.
      this(ip.getObject(startIndex++), ip.getObject(startIndex++), type, epoch);
      // Columns are read in the order the Position constructor lists its fields, so SQLSelect and
      // this constructor must stay aligned. Here entries 3 and 4 are the raw column objects, not
      // Fields.
      if (Config.satelliteAcronym().equals("XSA")
       && tName.equals((new Field("pointing", "ras")).getTableName())) {
         Field instrument = (new Field("obs_pointing", "instrument")).createInstanceFromResolved(ip.getObject(startIndex++));
         offsetVector.addElement(instrument);
         offsetVector.addElement(ip.getObject(startIndex++));
         offsetVector.addElement(ip.getObject(startIndex++));
         Field aperture = (new Field("optical", "aperture")).createInstanceFromResolved(ip.getObject(startIndex++));
         offsetVector.addElement(aperture);
      }
   }

   /**
   *
   * Class constructor given a Position instance.
   *
   * @param        pos a Position instance.
   *
   */

   public Offset(Position pos) {

      offsetVector = new Vector();
      // pos supplies only the field layout; it is not stored as target.
      offsetVector.addElement(pos.getRasOffField());
      offsetVector.addElement(pos.getDecOffField());
      // Every constructor leaves either two or six entries; the getters test size() > 2 to see
      // whether the extra four are present.
      if (Config.satelliteAcronym().equals("XSA")
       && pos.getRasOffField().getTableName().equals((new Field("obs_pointing", "ras")).getTableName())) {
         offsetVector.addElement(new Field("pointing", "instrument"));
         offsetVector.addElement(new Field("optical", "ras"));
         offsetVector.addElement(new Field("optical", "dec"));
         offsetVector.addElement(new Field("optical", "aperture"));
      }
   }

   /**
   *
   * Gets the SQL From for this offset.
   *
   * @return       the SQL From expression.
   *
   */

   public String SQLFrom() {
      return (new Field("obs_pointing", "ras")).getTableName();
   }

   /**
   *
   * Gets the SQL Select for this offset.
   *
   * @return       the SQL Select expression.
   *
   */

   public String SQLSelect() {

      String sqlWhere = "";
      for (
         Enumeration e = offsetVector.elements();
         e.hasMoreElements();
      ) {
         Field f = (Field)e.nextElement();
         sqlWhere += f.getComposedName() + ",";
      }
      // offsetVector always holds at least ras and dec, so there is always a trailing comma to
      // strip. Example: names n1 and n2 give "n1,n2".
      return sqlWhere.substring(0, sqlWhere.length() - 1);
   }

   /**
   *
   * Adds a field of view corner to the Offset.
   *
   */

   public void addFOV(Object fov) {
      // The vector is created on first use; getFOVCorners returns null until then.
      if (fovCorners == null) fovCorners = new Vector();
      fovCorners.addElement(fov);
   }

   /**
   *
   * Gets the target body radius.
   *
   * @return       the target body radius.
   *
   */

   public double getBodyRadius() {
      // target must be set first; no constructor sets it.
      return target.getBodyRadius();
   }

   /**
   *
   * Gets the craft coordinates.
   *
   * @return       The craft's coordinates.
   *
   */

   public Coordinates getCraftCoordinates() {
      return craft;
   }

   /**
   *
   * Gets the FOV per this Offset object.
   *
   * @return       the FOV.
   *
   */

   public String getFOV() {
      // Index 5 is the aperture field in the six-entry layout.
      return (offsetVector.size() > 2) ? (String)((Field)offsetVector.elementAt(5)).getValue() : null;
   }

   /**
   *
   * Gets the FOV corners per this Offset object.
   *
   * @return       the FOV corners.
   *
   */

   public Vector getFOVCorners() {
      return fovCorners;
   }

   /**
   *
   * Gets the offset vector of fields.
   *
   * @return       the offset vector of fields.
   *
   */

   public Vector getFieldVector() {
      return offsetVector;
   }

   /**
   *
   * Gets the instrument per this Offset object.
   *
   * @return       the instrument.
   *
   */

   public String getInstrument() {
      // Index 2 is the instrument field in the six-entry layout.
      return (offsetVector.size() > 2) ? (String)((Field)offsetVector.elementAt(2)).getValue() : null;
   }

   /**
   *
   * Gets the number of selection parameters per Offset.
   *
   * @return       the number of selection parameters per Offset.
   *
   */

   public int getNumberOfSelectParameters(){
      return offsetVector.size();
   }

   /**
   *
   * Gets the offset value per this Offset object.
   *
   * @return       the offset value.
   *
   */

   public double getOffsetValue() {
      return offset;
   }

   /**
   *
   * Gets the optical coordinates per this Offset object,
   *  converted to this craft coordinates type and epoch,
   *  or null if no optical system has been declared.
   *
   * @return       the optical coordinates.
   *
   */

   public Coordinates getOpticalCoordinates() {
      // Indexes 3 and 4 are the optical ras and dec, converted to the craft's type and epoch;
      // craft must be set.
      return (offsetVector.size() > 2) ?
         (((new Coordinates((Number)offsetVector.elementAt(3),
            (Number)offsetVector.elementAt(4))).getCoordinates(craft.getType(),
               craft.getEpoch()))) : null;
   }

   /**
   *
   * Returns the target coordinates.
   *
   * @return       the target Position instance.
   *
   */

   public Position getTargetCoordinates() {
      return target;
   }

   /**
   *
   * Gets the value per this Offset, namely the value to be stored.
   *
   * @return       the offset value as a Double.
   *
   */

   public Object getValue() {
      return new Double(this.getOffsetValue());
   }

   /**
   *
   * Sets the spacecraft coordinates and computes the corresponding offset.
   *
   * @param        coords the spacecraft coordinates.
   *
   */

   public void setCraft(Coordinates coords) {
      craft = coords;
      // target must already be set, since the offset is recomputed from it.
      offset = craft.distance(target.getCoordinates());
      // For PSA the distance is scaled by Coordinates.arcsecToRadians and the target body radius;
      // other acronyms keep the raw distance.
      if (Config.satelliteAcronym().equalsIgnoreCase("PSA"))
         offset *= Coordinates.arcsecToRadians * target.getBodyRadius();
   }

   /**
   *
   * Sets the target Position instance and computes the corresponding offset.
   *
   * @param        target the target Position instance.
   *
   */

   public void setOffset(Position target) {

      this.target = target;
      // craft must already be set; the Position constructor does not set it.
      offset = craft.distance(this.target.getCoordinates());
      if (Config.satelliteAcronym().equalsIgnoreCase("PSA"))
         offset *= Coordinates.arcsecToRadians * target.getBodyRadius();
   }

   /**
   *
   * Sets the value per this Offset object.
   *
   */

   public void setOffsetValue(double offset) {
      this.offset = offset;
   }

   /**
   *
   * Sets the target Position instance.
   *
   * @param        target the target Position instance.
   *
   */

   public void setTargetCoordinates(Position target) {
      this.target = target;
   }

}
