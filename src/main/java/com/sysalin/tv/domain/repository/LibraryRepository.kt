package com.sysalin.tv.domain.repository

interface LibraryRepository
