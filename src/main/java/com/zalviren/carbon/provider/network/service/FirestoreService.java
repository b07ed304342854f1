package com.zalviren.carbon.provider.network.service;

/**
 * Created with the other services by CarbonNetworkManager; FirestoreInteractorImpl holds it but
 * calls nothing on it yet.
 */
public interface FirestoreService {
}
