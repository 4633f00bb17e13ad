package common;

/**
 * The result type of a callback that returns nothing (its call returns null).
 */
public class VoidResult {
}
