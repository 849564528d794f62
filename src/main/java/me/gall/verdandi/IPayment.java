package me.gall.verdandi;

/**
 * Marker type with no methods; getPaymentUtil only checks that an implementation can be loaded.
 */
public interface IPayment {
    
}
