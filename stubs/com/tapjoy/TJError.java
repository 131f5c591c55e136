package com.tapjoy;

/**
 * Stand-in for the Tapjoy ad SDK's TJError, which no registry here serves; it only names the type.
 */
public class TJError {
}
