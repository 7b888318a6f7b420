package com.dorvoza;

/**
 * Result of a version check.
 */
public enum UpdateStatus {
	LATEST, // the version is latest
	UPDATE, // the version should be updated
	ERROR // there is something wrong
}
