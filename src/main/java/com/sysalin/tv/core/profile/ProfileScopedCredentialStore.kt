package com.sysalin.tv.core.profile

interface ProfileScopedCredentialStore
