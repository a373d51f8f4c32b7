// Stands in for the HTTP DNS library's settings; the app passes the defaults.
package didihttpdns.model;

public class DnsParam {
}
