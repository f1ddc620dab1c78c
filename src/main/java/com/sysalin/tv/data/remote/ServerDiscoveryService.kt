package com.sysalin.tv.data.remote

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Finds a self-hosted server from the address the user types, through the discovery document at
 * `<base>/.well-known/sysalin…`.
 */
@Singleton
class ServerDiscoveryService @Inject constructor()
