/*
 * Empty package-private class with no fields or methods.
 */
package dorvidor.app.pureweather.services;

class NotificationServiceStub {
}
