package model.fields;

import interfaces.ui.AbstractCoordinates;

import java.io.Serializable;

import util.Config;

public class Coordinates extends AbstractCoordinates implements Serializable {
  // Version number to allow versioning
  static final long serialVersionUID = -8831789937609163591L;
  // Double precision arrays to store 1950.0 and 2000.0 coordinates        
  protected double[] ras = new double[2];
  protected double[] dec = new double[2];
  protected boolean[] equatorial = new boolean[2];
  // int to store the type of coordinates given creating the event
  protected int type; // 0 equatorial, 1 galactic, 2 ecliptic
  // int to store the epoch of the coordinates given creating the event
  protected int epoch; // 0 for 1950 and 1 for 2000
  protected double lon;
  protected double lat;
  protected boolean ecliptic = false;
  protected double l;
  protected double b;
  protected boolean galactic = false;
  // Maximum RA value (hours, or degrees for PSA)
  public static double maxRaValue = 24;
  public static double maxDecValue = 90;
  protected boolean correctMaxRaDec = true;
  static {
      if (Config.satelliteAcronym().equals("PSA")) {
         maxRaValue = 360;
      }
  }  
  public static double hoursToDegrees; // Conversion hours->degrees
  public static double degreesToRadians = Math.PI / 180; // Conversion degrees->radian
  public static double radiansToDegrees = 1 / degreesToRadians; // Conversion radians->degrees
  public static double hoursToRadians; // Conversion hours->radians
  public static double radiansToHours; // Conversion radians->hours
  public static double degreesToHours; // Conversion degrees->hours
  public static double degreesToArcsec; // Conversion degrees->arcsec
  public static double arcsecToDegrees; // Conversion arcsec->degrees
  public static double hoursToArcsec; // Conversion hours ->arcsec
  public static double arcsecToHours; // Conversion arcsec->hours
  public static double arcsecToRadians; // Conversion arcsec->radians
  public static double radiansToArcSec; // Conversion radians->arcsec
  public static double milsecToDegrees; // Conversion milisec->degrees
  public static double milsecToHours; // Conversion milisec ->hours
  public static double hoursToMilisec; // Conversion hours ->milisec
  public static double degreesToMilisec; // Conversion degrees ->milisec
  // int to indicate epoch 1950
  public static int EPOCH_1950 = 0;
  // in to indicate epoch 2000
  public static int EPOCH_2000 = 1;
  // year number
  public static double[] year = {1950.0, 2000.0};
  // Coordinate system id for equatorial coordinates
  public static int EQUATORIAL = 0;
  // Coordinate system id for galactic coordinates
  public static int GALACTIC = 1;
  // Coordinate system id for ecliptic coordinates
  public static int ECLIPTIC = 2;
  
  static {
    // Must run after the static block that sets maxRaValue, because every hour-based factor below
    // depends on it. For 24, hoursToDegrees is 15; for PSA, with 360, it is 1, so "hours" are
    // really degrees.
    hoursToDegrees = 360 / maxRaValue;
    hoursToRadians = hoursToDegrees * degreesToRadians;
    radiansToHours = 1 / hoursToRadians;
    degreesToHours = 1 / hoursToDegrees;
    degreesToArcsec = 3600;
    arcsecToDegrees = 1 / degreesToArcsec;
    // For 24 it is 54000 arcsec per hour, so a full circle is 24 * 54000 = 1,296,000 arcsec.
    hoursToArcsec = 3600 * hoursToDegrees;
    arcsecToHours = 1 / hoursToArcsec;
    arcsecToRadians = arcsecToDegrees * degreesToRadians;
    radiansToArcSec = 1 / arcsecToRadians;
    // One milliarcsecond in degrees: 1E-3 / 3600, about 2.78E-7. Its inverse, degreesToMilisec, is
    // 3,600,000.
    milsecToDegrees = 1E-3 / degreesToArcsec;
    milsecToHours = milsecToDegrees * degreesToHours;
    hoursToMilisec = 1 / milsecToHours;
    degreesToMilisec = 1 / milsecToDegrees;
  }
  
  // galactic north pole and longitude of the ascending node (epoch 1950)
  public static double DECPOLE = 27.4 * Coordinates.degreesToRadians;
  public static double LONNODE = 33.0 * Coordinates.degreesToRadians;
  public static double RAPOLE = 192.25 * Coordinates.degreesToRadians;
  public static double E_J2000 = 23.439280555555 * Coordinates.degreesToRadians;

  /**
   * This constructor allows the creation of a simple Coordinates object given
   * only RA and DEC values. The type of coodinates is assumed to be
   * equatorial and epoch 2000.
   */
  public Coordinates(double ra, double dec) {
    this(ra, dec, EQUATORIAL, EPOCH_2000);
  }

  /**
   * This constructor allows the creation of a simple Coordinates object given
   * the two coordinate values, their type and epoch. Galactic coordinates
   * always use epoch 2000.
   */
  public Coordinates(double ra, double dec, int coordType, int epoch) {
    this(ra, dec, coordType, epoch, true);
  }
  
  /**
   * This constructor allows the creation of a simple Coordinates object given
   * the two coordinate values, their type and epoch. Galactic coordinates
   * always use epoch 2000.
   */
  public Coordinates(double l, double b, int coordType, int epoch, boolean correctMaxRaDec) {
    type = coordType;
    this.epoch = epoch;
    this.correctMaxRaDec = correctMaxRaDec;
    if (type == GALACTIC) { // Galactic coordinates
      this.l = l;
      this.b = b;
      galactic = true;
      this.epoch = EPOCH_2000;
      galacticToEquatorial();
    } else if (type == ECLIPTIC) { // Ecliptic coordinates
      lon = l;
      lat = b;
      ecliptic = true;
      eclipticToEquatorial();
    } else { // Normal equatorial coordinates
      ras[epoch] = l;
      dec[epoch] = b;
      // Folds a declination past a pole back onto the sphere and shifts RA by half a turn. For
      // example, dec 100 gives dec 80 and RA + 12h, and dec -100 gives dec -80. Only one fold is
      // made, and RA is then wrapped into [0, maxRaValue).
      if (this.correctMaxRaDec) {
        if (dec[epoch] > maxDecValue) {
          ras[epoch] = ras[epoch] + maxRaValue / 2;
          dec[epoch] = 180 - dec[epoch];
        }
        if (dec[epoch] < -maxDecValue) {
          ras[epoch] = ras[epoch] + maxRaValue / 2;
          dec[epoch] = -(maxDecValue * 2 + dec[epoch]);
        }
        while (ras[epoch] < 0) {
          ras[epoch] = ras[epoch] + maxRaValue;
        }
        while (ras[epoch] >= maxRaValue) {
          ras[epoch] = ras[epoch] - maxRaValue;
        }
      }
      equatorial[epoch] = true;
    }
  }

  /**
   * This constructor allows the creation of a simple Coordinates object given
   * only RA and DEC values. The type of coodinates is assumed to be
   * equatorial and epoch 2000.
   */
  public Coordinates(double ra, double dec, boolean correctMaxRaDec) {
    this(ra, dec, EQUATORIAL, EPOCH_2000, correctMaxRaDec);
  }

  /**
   * This constructor allows the creation of a simple Coordinates object given
   * only RA and DEC values. The type of coodinates is assumed to be
   * equatorial and epoch 2000.
   */
  public Coordinates(Double ra, Double dec) {
    this(ra.doubleValue(), dec.doubleValue(), EQUATORIAL, EPOCH_2000);
  }

  /**
   * This constructor allows the creation of a simple Coordinates object given
   * RA and DEC Number objects. The type of coodinates is assumed to be
   * equatorial.
   */
  public Coordinates(Number ra, Number dec) {
    this(ra, dec, true);
  }
  
  /**
   * This constructor allows the creation of a simple Coordinates object given
   * RA and DEC Number objects. The type of coodinates is assumed to be
   * equatorial.
   */
  public Coordinates(Number ra, Number dec, boolean correctMaxRaDec) {
    this(ra.doubleValue(), dec.doubleValue(), EQUATORIAL, EPOCH_2000, correctMaxRaDec);
  }
  
  /**
   * method to increase the declination
   */
  public void addDec(double dec2000) {
    dec[epoch] += dec2000;
    // Check if RA and dec are out of limits
    if (correctMaxRaDec) {
      if (dec[epoch] > maxDecValue) {
        ras[epoch] = ras[epoch] + maxRaValue / 2;
        dec[epoch] = 180 - dec[epoch];
      }
      if (dec[epoch] < -maxDecValue) {
        ras[epoch] = ras[epoch] + maxRaValue / 2;
        dec[epoch] = -(180 + dec[epoch]);
      }
    }
  }

  /**
   * method to add an offset to the RA
   */
  public void addRas(double ras2000) {
    ras[epoch] += ras2000;
    if (correctMaxRaDec) {
      while (ras[epoch] < 0) {
        ras[epoch] = ras[epoch] + maxRaValue;
      }
      while (ras[epoch] >= maxRaValue) {
        ras[epoch] = ras[epoch] - maxRaValue;
      }
    }
  }

  // private function to convert equatorial coordinates to
  // different epochs computing with cartesian coordinates
  private void precess(int pos2, int pos1) {
    double y1 = year[pos1];
    double y2 = year[pos2];
    double[][] A = new double[3][3]; // Matrix
    double[] res0 = new double[3]; // aux variable
    double[] res1 = new double[3]; // aux variable
    double[] aux = new double[3];
    double rs = ras[pos1] * hoursToRadians;
    double ds = dec[pos1] * degreesToRadians;
    aux[0] = Math.cos(rs) * Math.cos(ds);
    aux[1] = Math.sin(rs) * Math.cos(ds);
    aux[2] = Math.sin(ds);

    // transform into epoch 2000 cartesian coords
    buildPrecessionMatrix(y1, A);
    res0[0] = A[0][0] * aux[0] + A[1][0] * aux[1] + A[2][0] * aux[2];
    res0[1] = A[0][1] * aux[0] + A[1][1] * aux[1] + A[2][1] * aux[2];
    res0[2] = A[0][2] * aux[0] + A[1][2] * aux[1] + A[2][2] * aux[2];
    
    // transform into desired epoch cartesian coords
    buildPrecessionMatrix(y2, A);
    res1[0] = A[0][0] * res0[0] + A[0][1] * res0[1] + A[0][2] * res0[2];
    res1[1] = A[1][0] * res0[0] + A[1][1] * res0[1] + A[1][2] * res0[2];
    res1[2] = A[2][0] * res0[0] + A[2][1] * res0[1] + A[2][2] * res0[2];
    
    // convert x,y,z cartesian coords into spherical coords
    // and store result for later use
    dec[pos2] = Math.asin(res1[2]);
    // Both arguments are scaled by the same cos(ds). While that is positive, atan2 gives the same
    // angle.
    ras[pos2] = Math.atan2((res1[1] / Math.cos(ds)), (res1[0] / Math.cos(ds)));
    ras[pos2] *= radiansToHours;
    while (ras[pos2] >= maxRaValue) {
      ras[pos2] -= maxRaValue;
    }
    while (ras[pos2] < 0) {
      ras[pos2] += maxRaValue;
    }
    dec[pos2] *= radiansToDegrees;
  }

  /**
   * Method that checks if a declination is inside a certain range
   */
  public boolean decInside(Coordinates c1, Coordinates c2) {
    return decInside(c1, c2, true);
  }

  /**
   * Method that checks if a declination is inside a certain range
   */
  public boolean decInside(Coordinates c1, Coordinates c2, boolean fullRange) {
    // && binds tighter than ||, so fullRange applies only to the second clause.
    return (this.getDec() >= c1.getDec() && this.getDec() <= c2.getDec())
            || (this.getDec() >= c2.getDec() && this.getDec() <= c1.getDec())
            && fullRange;
  }

  /**
   * Returns negative value if DEC is below zero (South side of sky)
   * 
   * @return boolean true if dec is below 0 (-)
   */
  public boolean decNegative() {
    // Uses the equatorial declination of the event epoch, whatever the coordinate type.
    return (this.getDecMiliarcseconds() < 0);
  }

  /**
   * Method to get the distance to another point up to 180 degrees
   */
  public double distance(Coordinates c) {
    double cosDist = Math.sin(getDecRad()) * Math.sin(c.getDecRad())
            + Math.cos(getDecRad())
            * Math.cos(c.getDecRad())
            * Math.cos(c.getRasRad() - getRasRad());
    if (cosDist > 1.0) {
      cosDist = 1.0;
    } else if (cosDist < -1.0) {
      cosDist = -1.0;
    }
    double dist = Math.acos(cosDist);
    if (Math.abs(getDecRad() - c.getDecRad()) > Math.PI) {
      dist = 2 * Math.PI - dist;
    }
    return dist * (radiansToDegrees * degreesToArcsec);
  }

  /**
   * Method to get the distance to a point up to 360 degrees
   */
  public double distance2(Coordinates c) {
    double dist = distance(c);
    if (Math.abs(getRasRad() - c.getRasRad()) > Math.PI) {
      dist = (2 * Math.PI * radiansToDegrees * degreesToArcsec) - dist;
    }
    return dist;
  }

  // private method to convert ecliptic to euatorial
  private void eclipticToEquatorial() {
    double rt, dt;
    double lt = lon * degreesToRadians;
    double bt = lat * degreesToRadians;
    rt = Math.atan2(Math.sin(lt) * Math.cos(E_J2000) - Math.tan(bt)
            * Math.sin(E_J2000), Math.cos(lt));
    dt = Math.asin(Math.sin(bt) * Math.cos(E_J2000) + Math.cos(bt)
            * Math.sin(E_J2000) * Math.sin(lt));
    while (rt > 2 * Math.PI) {
      rt -= 2 * Math.PI;
    }
    while (rt < 0) {
      rt += 2 * Math.PI;
    }
    ras[EPOCH_2000] = rt * radiansToHours;
    dec[EPOCH_2000] = dt * radiansToDegrees;
    equatorial[EPOCH_2000] = true;
  }

  // private method to convert equatorial to ecliptic
  private void equatorialToEcliptic() {
    double lfd, bfd;
    double rt = ras[epoch] * hoursToRadians;
    double dt = dec[epoch] * degreesToRadians;
    lfd = Math.atan2(Math.sin(rt) * Math.cos(E_J2000) + Math.tan(dt)
            * Math.sin(E_J2000), Math.cos(rt));
    bfd = Math.asin(Math.sin(dt) * Math.cos(E_J2000) - Math.cos(dt)
            * Math.sin(E_J2000) * Math.sin(rt));
    while (lfd > 2 * Math.PI) {
      lfd -= 2 * Math.PI;
    }
    while (lfd < 0) {
      lfd += 2 * Math.PI;
    }
    lon = lfd * radiansToDegrees;
    lat = bfd * radiansToDegrees;
  }

  // Method used to convert equatorial to galactic coordinates.
  public void equatorialToGalactic() {
    // Firstly we need to convert coordinates into epoch 1950
    // in order to apply the precession coefficient rigth.
    getEquatorialRas(EPOCH_1950);
    double rt = ras[EPOCH_1950] * hoursToRadians;
    double dt = dec[EPOCH_1950] * degreesToRadians;
    b = Math.asin(Math.cos(dt) * Math.cos(DECPOLE) * Math.cos(rt - RAPOLE) + Math.sin(dt)
           * Math.sin(DECPOLE));
    l = Math.atan2(Math.sin(dt) - Math.sin(b) * Math.sin(DECPOLE), Math.cos(dt)
           * Math.sin(rt - RAPOLE) * Math.cos(DECPOLE)) + LONNODE;
    // l is still in radians here, so it is wrapped by 2 * PI before conversion to degrees.
    while (l > 2 * Math.PI) {
      l -= 2 * Math.PI;
    }
    while (l < 0) {
      l += 2 * Math.PI;
    }
    l = l * radiansToDegrees;
    b = b * radiansToDegrees;
  }

  // Privat method to convert from galactic to equatorial
  private void galacticToEquatorial() {
    double lc = l * degreesToRadians;
    double bc = b * degreesToRadians;
    // transforms galactic to equatorial in epoch 1950
    ras[EPOCH_1950] = Math.atan2(
              Math.cos(bc) * Math.cos(lc - LONNODE)
              , Math.sin(bc) * Math.cos(DECPOLE) - Math.cos(bc)
              * Math.sin(DECPOLE) * Math.sin(lc - LONNODE)) + RAPOLE;
    dec[EPOCH_1950] = Math.asin(Math.cos(bc) * Math.cos(DECPOLE)
              * Math.sin(lc - LONNODE) + Math.sin(bc)
              * Math.sin(DECPOLE));
    // Still in radians. It is wrapped before the hours conversion, which is why ras is compared
    // with 2 * PI.
    while (ras[EPOCH_1950] > 2 * Math.PI) {
      ras[EPOCH_1950] -= 2 * Math.PI;
    }
    while (ras[EPOCH_1950] < 0) {
      ras[EPOCH_1950] += 2 * Math.PI;
    }
    ras[EPOCH_1950] = ras[EPOCH_1950] * radiansToHours;
    dec[EPOCH_1950] = dec[EPOCH_1950] * radiansToDegrees;
    // Precess the coordinates into epoch 2000
    precess(EPOCH_2000, EPOCH_1950);
    equatorial[EPOCH_1950] = true;
    equatorial[EPOCH_2000] = true;
  }

  /**
   * Method to get coordinates from the event in the desired system equatorial,
   * galactic or ecliptic and epoch 1950 or 2000.
   */
  public Coordinates getCoordinates(int headerType, int epoch) {
    return new Coordinates(getRas(headerType, epoch)
              , getDec(headerType, epoch), headerType, epoch);
  }

  public double getDec() {
    if (this.type == EQUATORIAL) {            // Ecuatorial coordinates
      return dec[this.epoch];
    } else if (this.type == GALACTIC) {
      return b;
    } else {                                   // ecliptic coordinates
      return lat;
    }
  }

  /** get the dec in a certain epoch and format */
  public double getDec(int headerType, int epoch) {
    if (headerType == EQUATORIAL) { 
      return getEquatorialDec(epoch);
    } else if (headerType == GALACTIC) {
      return getGalacticLat();
    } else {
      return getEclipticLat();
    }
  }

  /**
   * Returns int with two digits DD value in DEC
   * 
   * @return int first two digits of DD
   */
  public int getDecDDD() {
    return Math.abs(getDecMiliarcseconds()) / (3600 * 1000);
  }

  /**
   * Returns int with two digits MM value in DEC
   * 
   * @return int first two digits of MM
   */
  public int getDecMM() {
    return (Math.abs(getDecMiliarcseconds()) / (60 * 1000)) % 60;
  }

  /**
   * Returns the declination in milliarcseconds
   * 
   * @return int declination in milliarcseconds
   */
  public int getDecMiliarcseconds() {
    return (int) (dec[this.epoch] * degreesToMilisec);
  }

  public double getDecRad() {
    if (this.type == EQUATORIAL) {            // Ecuatorial coordinates
      return dec[this.epoch] * degreesToRadians;
    } else if (this.type == GALACTIC) {
      return b * degreesToRadians;
    } else {                                   // ecliptic coordinates
      return lat * degreesToRadians;
    }
  }

  /**
   * Returns int with two digits SS value in DEC
   * 
   * @return int first two digits of SS
   */
  public int getDecSS() {
    return (Math.abs(getDecMiliarcseconds()) / 1000) % 60;
  }

  /**
   * Returns int with 3 digits with miliseconds of seconds of DEC
   * 
   * @return int 3 digits value or miliseconds of seconds of DEC
   */
  public int getDecmSmSmSmS() {
    return Math.abs(getDecMiliarcseconds()) % 1000;
  }

  /*
   * Get ecliptic latitude if coordinates
   */
  public double getEclipticLat() {
    // Computed once and cached. Later setRas, addRas or addDec calls do not recompute it.
    if (!ecliptic) {
      equatorialToEcliptic();
      ecliptic = true;
    }
    return lat;
  }

  /*
   * Get ecliptic longitude if coordinates
   */
  public double getEclipticLon() {
    if (!ecliptic) {
      equatorialToEcliptic();
      ecliptic = true;
    }
    return lon;
  }

  public int getEpoch() {
    return epoch;
  }

  // method to get dec in equatorial format in the event epoch
  public double getEquatorialDec() {
    return dec[epoch];
  }

  /** get the equatorial dec in a specific epoch */
  public double getEquatorialDec(int epoch) {
    if (!equatorial[epoch]) {
      if (epoch == EPOCH_2000) {
        precess(epoch, EPOCH_1950);
        equatorial[epoch] = true;
      } else {
        precess(epoch, EPOCH_2000);
        equatorial[epoch] = true;
      }
    }
    return dec[epoch];
  }
  
  // Method to get RA in equatorial format in the event epoch
  public double getEquatorialRas() {
    return ras[epoch];
  }

  /** get the equatorial ras in a specific epoch */
  public double getEquatorialRas(int epoch) {
    if (!equatorial[epoch]) {
      if (epoch == EPOCH_2000) {
        precess(epoch, EPOCH_1950);
        equatorial[epoch] = true;
      } else {
        precess(epoch, EPOCH_2000);
        equatorial[epoch] = true;
      }
    }
    return ras[epoch];
  }

  /*
   * Get gal latitude if coordinates
   */
  public double getGalacticLat() {
    // Computed once and cached, as with the ecliptic values.
    if (!galactic) {
      equatorialToGalactic();
      galactic = true;
    }
    return b;
  }

  /*
   * Get gal longitude if coordinates
   */
  public double getGalacticLon() {
    if (!galactic) {
      equatorialToGalactic();
      galactic = true;
    }
    return l;
  }

  /**
   * Galactic and ecliptic longitudes are in degrees, so their full turn is 360.
   */
  public double getMaxRas() {
      if (this.type == EQUATORIAL) {
          return maxRaValue;
      } else {
          return 360;
      }
  }
  
  public double getRas() {
    if (this.type == EQUATORIAL) {
      return ras[this.epoch];
    } else if (this.type == GALACTIC) {
      return l;
    } else {
      return lon;
    }
  }

  /** get the RA value in a certain epoch and format */
  public double getRas(int headerType, int epoch) {
    if (headerType == EQUATORIAL) {
      return getEquatorialRas(epoch);
    } else if (headerType == GALACTIC) {
      return getGalacticLon();
    } else {
      return getEclipticLon();
    }
  }

  /**
   * Returns int with two digits HH value in RAS
   * 
   * @return int first two digits of RA HH
   */
  public int getRasHH() {
    return getRasMiliseconds() / (3600 * 1000);
  }

  /**
   * Returns int with two digits MM value
   * 
   * @return int first two digits of RA MM
   */
  public int getRasMM() {
    return (getRasMiliseconds() / (60 * 1000)) % 60;
  }
  
  /**
   * Returns the RA in milliseconds of time
   * 
   * @return int RA in milliseconds
   */
  public int getRasMiliseconds() {
    // 3.6E06 ms per hour. 24h gives 86,400,000, which fits in an int.
    return (int) (ras[this.epoch] * 3.6E06);
  }

  /**
   * Returns the RA span matching pix arcseconds at this declination. The declination is first
   * moved pix toward its pole. Then cos(pix) = sin^2(d) + cos^2(d) * cos(dRA) is solved for dRA.
   * The result is in hours for equatorial coordinates and in degrees otherwise.
   */
  public double getRasOffset(double pix) {
    Coordinates c1;
    double dist;
    if (getDecRad() >= 0) {
      c1 = new Coordinates(this.getRas(), this.getDec() + (pix * arcsecToDegrees));
    } else {
      c1 = new Coordinates(this.getRas(), this.getDec() - (pix * arcsecToDegrees));
    }
    if (Math.abs(c1.getDecRad()) > (Math.PI / 2)) {
      // Past the pole every RA lies within reach, so the span is a full turn.
      dist = maxRaValue * hoursToArcsec;
    } else {
      double cosDist = (Math.cos(pix * arcsecToRadians) - 
              Math.pow(Math.sin(c1.getDecRad()), 2)) / 
              Math.pow(Math.cos(c1.getDecRad()), 2);
      if (cosDist > 1.0) {
        cosDist = 1.0;
      }
      if (cosDist < -1.0) {
        cosDist = -1.0;
      }
      dist = (radiansToDegrees * degreesToArcsec) * Math.acos(cosDist);
    }
    if (this.type == EQUATORIAL) {
      return dist * arcsecToHours;
    } else {
      return dist * arcsecToDegrees;
    }
  }

  public double getRasRad() {
    if (this.type == EQUATORIAL) {
      return (ras[this.epoch] * hoursToDegrees) * degreesToRadians;
    } else if (this.type == GALACTIC) {
      return l * degreesToRadians;
    } else {
      return lon * degreesToRadians;
    }
  }
  
  /**
   * Returns int with two digits SS value
   * 
   * @return int first two digits of RA SS
   */
  public int getRasSS() {
    return getRasMiliseconds() / (1000) % 60;
  }

  /**
   * Returns int with 3 digits with miliseconds of seconds
   * 
   * @return int 3 digits value
   */
  public int getRasmSmSmSmS() {
    return getRasMiliseconds() % 1000;
  }

  public int getType() {
    return type;
  }

  /**
   * The date is a year. T is in Julian centuries from 2000, so 1950 gives T = -0.5, and 2000 gives
   * T = 0, which makes M the identity. M is filled in place and must be 3x3.
   */
  private void buildPrecessionMatrix(double date, double[][] M) {
    double T, xsi, z, th;
    // build the precession matrix for the desired epoch
    // for any epoch other than J2000 we first compute the rotation angles
    // zeta. z and theta
    T = (date - 2000) / 100.0;
    xsi = 0.6406161 * T + 0.0000839 * T * T + 0.0000050 * T * T * T;
    z = 0.6406161 * T + 0.0003041 * T * T + 0.0000051 * T * T * T;
    th = 0.5567530 * T - 0.0001185 * T * T - 0.0000116 * T * T * T;
    // convert to radians
    xsi = xsi * degreesToRadians;
    z = z * degreesToRadians;
    th = th * degreesToRadians;
    double cx = Math.cos(xsi);
    double sx = Math.sin(xsi);
    double cz = Math.cos(z);
    double sz = Math.sin(z);
    double cth = Math.cos(th);
    double sth = Math.sin(th);

    // Precession matrix for J2000 epoch
    M[0][0] = cx * cth * cz - sx * sz;
    M[0][1] = -sx * cth * cz - cx * sz;
    M[0][2] = -sth * cz;
    M[1][0] = cx * cth * sz + sx * cz;
    M[1][1] = -sx * cth * sz + cx * cz;
    M[1][2] = -sth * sz;
    M[2][0] = cx * sth;
    M[2][1] = -sx * sth;
    M[2][2] = cth;
  }

  /**
   * Method that checks if a RA is inside a certain range
   */
  public boolean rasInside(Coordinates c1, Coordinates c2) {
    return rasInside(c1, c2, true);
  }

  /**
   * Method that checks if a RA is inside a certain range
   */
  public boolean rasInside(Coordinates c1, Coordinates c2, boolean fullRange) {
    double aux, aux2;
    if (c2.getRas() > c1.getRas() || !fullRange) {
      aux = c2.getRas();
      aux2 = c1.getRas();
    } else {
      aux = c1.getRas();
      aux2 = c2.getRas();
    }
    return (getRas() >= aux2 && getRas() <= aux);
  }

  /**
   * Method to compute the angular distance of 2 points in the 3D space
   * 
   * @param c the second coordinate
   * @return angular distance based on three dimensional euclidian distances
   */
  public double secantDistance(Coordinates c) {
      double x1 = Math.cos(getDecRad()) * Math.cos(getRasRad())
            - Math.cos(c.getDecRad()) * Math.cos(c.getRasRad());
      double y1 = Math.cos(getDecRad()) * Math.sin(getRasRad())
            - Math.cos(c.getDecRad()) * Math.sin(c.getRasRad());
      double z1 = Math.sin(getDecRad()) - Math.sin(c.getDecRad());
      return Math.sqrt(x1 * x1 + y1 * y1 + z1 * z1);
      }

  /**
   * Only the equatorial value of the event epoch changes. Cached galactic and ecliptic values are
   * kept.
   */
  public void setRas(double ra) {
    ras[epoch] = ra;
    if (correctMaxRaDec) {
      while (ras[epoch] < 0) {
        ras[epoch] = ras[epoch] + maxRaValue;
      }
      while (ras[epoch] >= maxRaValue) {
        ras[epoch] = ras[epoch] - maxRaValue;
      }
    }
  }
}
