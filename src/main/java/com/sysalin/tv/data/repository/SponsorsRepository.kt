package com.sysalin.tv.data.repository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SponsorsRepository @Inject constructor()
