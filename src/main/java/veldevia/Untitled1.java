/*
 * Declares a public class with no fields or methods.
 */
package veldevia;

public class Untitled1 {}
