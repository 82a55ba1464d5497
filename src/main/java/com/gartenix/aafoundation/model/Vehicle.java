/*
 * Holds one vehicle: contact, id, plate, owning motorcade id, seat count and telephone, all as
 * strings. Schedulingdetails builds these objects from its "vehicles" array through the
 * valueFromDictionary inherited from Entity.
 */
package com.gartenix.aafoundation.model;

public class Vehicle extends Entity {
    private String contacts;
    private String id;
    private String license_plate;
    private String motorcade_id;
    /**
     * A string like the others, so callers must parse it before doing any arithmetic on seats.
     */
    private String seat_number;
    private String telephone;

    public String getContacts() {
        return this.contacts;
    }

    public String getId() {
        return this.id;
    }

    public String getLicense_plate() {
        return this.license_plate;
    }

    public String getMotorcade_id() {
        return this.motorcade_id;
    }

    public String getSeat_number() {
        return this.seat_number;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }

    public void setMotorcade_id(String motorcade_id) {
        this.motorcade_id = motorcade_id;
    }

    public void setSeat_number(String seat_number) {
        this.seat_number = seat_number;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

}
