/*
 * Declares no methods, so it serves only as a type marker.
 */
package ida.interfaces;

public interface CheckBoxGroupAble 
{
}
