/*
 * Three String fields for one country, filled through setters that assign without checks, so any
 * field not set stays null.
 */
package aber.com.aber.model;

public class countrylist {

    private String id;
    private String country_name;
    private String country_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
