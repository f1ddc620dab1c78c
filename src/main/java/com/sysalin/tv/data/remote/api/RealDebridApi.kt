package com.sysalin.tv.data.remote.api

interface RealDebridApi
