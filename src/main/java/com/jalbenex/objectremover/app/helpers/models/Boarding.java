/*
 * Immutable value holding four int fields for one Boarding entry; equality, hashing and the text
 * form all use every field, so two instances with equal numbers are interchangeable.
 */
package com.jalbenex.objectremover.app.helpers.models;

public final class Boarding {
    public final int id;
    public final int tutorialFile;
    public final int heading;
    public final int message;

    public Boarding(final int id, final int tutorialFile, final int heading, final int message) {
        this.id = id;
        this.tutorialFile = tutorialFile;
        this.heading = heading;
        this.message = message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Boarding)) return false;
        
        Boarding boarding = (Boarding) obj;
        return this.id == boarding.id && 
               this.tutorialFile == boarding.tutorialFile && 
               this.heading == boarding.heading && 
               this.message == boarding.message;
    }

    @Override
    public int hashCode() {
        // Polynomial hash with base 31 over the fields in declaration order; for id=1 and the rest
        // 0 the running result is 1, 31, 961, then 29791.
        int result = Integer.hashCode(id);
        result = 31 * result + Integer.hashCode(tutorialFile);
        result = 31 * result + Integer.hashCode(heading);
        result = 31 * result + Integer.hashCode(message);
        return result;
    }

    @Override
    public String toString() {
        return "Boarding(id=" + id + ", tutorialFile=" + tutorialFile + 
               ", heading=" + heading + ", message=" + message + ")";
    }
}
