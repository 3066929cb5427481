/*
 * Abstract coordinate pair built from a ras and a dec value. The three static factories take
 * primitive doubles, boxed Doubles or boxed Floats, and each returns a Coordinates instance.
 * Implementations supply a distance, tests against two bounding coordinates, and accessors that
 * split ras and dec into integer parts and radian forms.
 */
package interfaces.ui;

import model.fields.Coordinates;

public abstract class AbstractCoordinates {
public static AbstractCoordinates getCoordinates(double ras, double dec) {
    return new Coordinates(ras, dec);
}
/**
 * The boxed overloads hand the wrapper objects unchanged to the matching Coordinates constructor.
 */
public static AbstractCoordinates getCoordinates(Double ras, Double dec) {
    return new Coordinates(ras, dec);
}
public static AbstractCoordinates getCoordinates(Float ras, Float dec) {
    return new Coordinates(ras, dec);
}

public abstract double distance(Coordinates coord2);

/**
 * The bounding arguments are typed as the concrete Coordinates class, so callers must pass the
 * model implementation.
 */
public abstract boolean rasInside(Coordinates a, Coordinates b);

public abstract boolean decInside(Coordinates a, Coordinates b);

public abstract boolean decNegative();

public abstract double getRas();

public abstract int getRasHH();

public abstract int getRasMM();

public abstract int getRasSS();

public abstract int getRasMiliseconds();

public abstract double getRasRad();

public abstract double getDec();

public abstract int getDecDDD();

public abstract int getDecMM();

public abstract int getDecSS();

public abstract int getDecMiliarcseconds();

public abstract double getDecRad();

public abstract double getEquatorialRas();

public abstract int getRasmSmSmSmS();

public abstract int getDecmSmSmSmS();

public abstract double getEquatorialDec();

}
